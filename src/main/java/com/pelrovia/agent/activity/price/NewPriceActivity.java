/*
 * Collects a new market price (a date plus minimum, maximum and average) for a category pair
 * passed in through intent extras, and posts it to "/market-price/create". bindViews reads the
 * extras, fills the category field and attaches a numeric keyboard popup to the three price
 * fields. onClick checks the inputs in a fixed order, stops at the first problem with a toast, and
 * otherwise fills the shared params map before calling submitPrice, which sends that map. The
 * screen closes only when the server replies with the message "ok".
 */
package com.pelrovia.agent.activity.price;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.InputView;
import com.dongpingbang.numbeikeyboard.MyKeyBoardPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.model.price.PriceModel;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

public class NewPriceActivity extends BaseActivity {

	private int categoryId;
	private int categoryId2;
	/**
	 * Request body built by onClick; submitPrice sends whatever this holds, so it must be filled
	 * before that call.
	 */
	private HashMap params;
	@BindView(R.id.tv_actionbar_title)
	TextView tvActionbarTitle;
	@BindView(R.id.actionBar)
	Toolbar actionBar;
	@BindView(R.id.input_newprice_category)
	InputView inputNewpriceCategory;
	@BindView(R.id.input_newprice_date)
	InputView inputNewpriceDate;
	@BindView(R.id.input_newprice_min)
	InputView inputNewpriceMin;
	@BindView(R.id.input_newprice_max)
	InputView inputNewpriceMax;
	@BindView(R.id.input_newprice_avg)
	InputView inputNewpriceAvg;
	@BindView(R.id.btn_newprice_sure)
	Button btnNewpriceSure;
	@BindView(R.id.activity_newprice)
	LinearLayout activityNewprice;
	private String categoryLabel;
	private String categoryLabel2;
	private MyKeyBoardPopup keyBoardPopup;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_newprice;
	}

	@Override
	protected void bindViews(Bundle savedInstanceState) {
		super.bindViews(savedInstanceState);
		setTitleText("录入最新采价");
		this.keyBoardPopup = new MyKeyBoardPopup(this);
		setEditTouchListeners();
		// Must run before the next line fills the category field; a missing label extra comes back
		// null and string concatenation would show it as "null".
		readIntentExtras();
		inputNewpriceCategory.setValue(categoryLabel + "-" + categoryLabel2);
	}

	private void setEditTouchListeners() {
		this.inputNewpriceMin.getEditView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyBoardPopup.showFor(inputNewpriceMin.getEditView());
				// Returning false leaves the touch unconsumed, so the EditText still handles focus
				// and the cursor alongside the popup.
				return false;
			}
		});
		this.inputNewpriceMax.getEditView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyBoardPopup.showFor(inputNewpriceMax.getEditView());
				return false;
			}
		});
		this.inputNewpriceAvg.getEditView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyBoardPopup.showFor(inputNewpriceAvg.getEditView());
				return false;
			}
		});
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// An absent category extra defaults to 0.
		categoryId = intent.getIntExtra("category_id", 0);
		categoryId2 = intent.getIntExtra("category_id_2", 0);
		categoryLabel2 = intent.getStringExtra("categoryLabel2");
		categoryLabel = intent.getStringExtra("categoryLabel");
	}

	private void submitPrice() {
		String url = "/market-price/create";
		OkHttpClientManager.post(url, new RequestCallback<BaseResponse<PriceModel>>() {
			@Override
			public void onSuccess(BaseResponse<PriceModel> response) {
				Log.d("NewPriceActivity", "onSuccess: ");
				// The loading overlay is cleared and the activity finished only when the message
				// is "ok".
				if (response.message.equals("ok")) {
					hideFrameLoading();
					AppContext.showToast("录入成功");
					finish();
				}
			}

			@Override
			public void onError(Request request, Exception error) {
				super.onError(request, error);
				hideFrameLoading();
				Log.d("NewPriceActivity", "onError: ");
			}

		}, params);
	}

	@OnClick({R.id.btn_newprice_sure})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_newprice_sure:
				String date = inputNewpriceDate.getValue();
				String min = inputNewpriceMin.getValue();
				String max = inputNewpriceMax.getValue();
				String avg = inputNewpriceAvg.getValue();
				String msg = null;
				if (TextUtils.isEmpty(date)) {
					msg = "请输入日期";
				} else {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String today = df.format(new Date());
					// Zero-padded year-month-day strings sort in the same order as the dates, so a
					// plain string comparison rejects future days when the date field uses this
					// format.
					if (date.compareTo(today) > 0) {
						msg = "日期不能晚于今天";
					} else if (TextUtils.isEmpty(min)) {
						msg = "请输入最低价";
					} else if (TextUtils.isEmpty(max)) {
						msg = "请输入最高价";
					} else if (TextUtils.isEmpty(avg)) {
						msg = "请输入均价";
					} else if (TextUtils.isEmpty(min)) {
						msg = "请输入最低价";
					} else {
						double avg_;
						double max_;
						double min_;
						try {
							// Thousands separators are stripped before parsing, so "1,250.5"
							// becomes 1250.5; if any one field cannot be parsed, a single toast is
							// shown and nothing is sent.
							avg_ = Double.parseDouble(avg.replaceAll(",", "").trim());
							max_ = Double.parseDouble(max.replaceAll(",", "").trim());
							min_ = Double.parseDouble(min.replaceAll(",", "").trim());
						} catch (NumberFormatException e) {
							AppContext.showToast("请输入正确的价格");
							return;
						}
						if (avg_ <= 0 || min_ <= 0 || max_ <= 0) {
							msg = "价格必须大于 0 ";
						} else if ((avg_ < min_ || avg_ > max_) && (min_ <= max_)) {
							msg = "您输入的均价不合理";
						} else if (max_ < min_) {
							msg = "您输入的最高价或最低价不合理";
						} else {
							params = new HashMap();
							params.put("category_id", categoryId);
							params.put("category_id_2", categoryId2);
							params.put("price_at", date);
							// The cleaned strings are sent, not the parsed doubles.
							params.put("price_max", max.replaceAll(",", "").trim());
							params.put("price_min", min.replaceAll(",", "").trim());
							params.put("price_avg", avg.replaceAll(",", "").trim());
							params.put("token", AppContext.getToken());
							// The OK result is set before the request is sent, not after it
							// succeeds.
							setResult(RESULT_OK, new Intent(this, PriceProgressActivity.class));
							showDefaultLoading();
							submitPrice();
							return;
						}
					}
				}
				AppContext.showToast(msg);

			default:
		}
	}
}
