/*
 * Shows the remarks attached to one record, chosen by the id and type extras, lets the user add
 * one, and can ask the server to email an export of that record. bindViews reads the extras,
 * issues the list request, builds the adapter over the shared comments list and prefetches a
 * default email address. Each list response clears and refills that same list, then refreshes the
 * adapter. Submitting posts the text to the add endpoint for the type and reloads the list on
 * success. The menu's filter item opens a popup prefilled with the fetched address, checks the
 * input and posts the export request, closing the popup on success or failure.
 */
package com.pelrovia.agent.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.view.CommonPopup;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.RightButtonListen;
import com.pelrovia.agent.model.common.CommonCommentResponse;
import com.pelrovia.agent.model.common.EmailEntity;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;
import com.pelrovia.agent.utils.textutils.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CommentActivity extends BaseActivity {

  @BindView(R.id.et_comment)
  EditText etComment;

  @BindView(R.id.list)
  ListView list;

  @BindView(R.id.tv_submit)
  TextView tvSubmit;

  private ListAdapter adapter;

  // 1 loan, 3 purchase order, 4 allocation, 5 goods; anything else falls back to loan
  private int sourceType = 1;

  /**
   * Id of the record whose remarks are shown. It stays 0 if the intent has no id extra.
   */
  private int sourceId;
  @Override
  protected int getLayoutId() {
    return R.layout.activity_comment;
  }

  /**
   * Builds the launch intent. The type picks the endpoint family (see sourceType), and the id is
   * sent as the record id in every request.
   */
  public static Intent createIntent(Context context, int id, int  type) {
    Intent intent = new Intent(context, CommentActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("type", type);
    return intent;
  }

  @Override
  protected void bindViews(Bundle savedInstanceState) {
    super.bindViews(savedInstanceState);
    setTitleText("备注");
    Intent intent = getIntent();
    if (intent.hasExtra("id")) {
      sourceId = intent.getIntExtra("id", 0);
    }
    if (intent.hasExtra("type")) {
      sourceType = intent.getIntExtra("type", 1);
    }

    // loadComments is issued before setupViews creates the adapter. Its success callback calls
    // adapter.notifyDataSetChanged, so it must not run before setupViews returns.
    loadComments();
    setupViews();
    loadEmailAddress();
  }

  private void setupViews() {
    // The cast requires the layout to give tv_submit a shape drawable. mutate gives this view its
    // own drawable state, so the colour and radius set here do not change other views that share
    // the same background.
    final GradientDrawable submit = (GradientDrawable) tvSubmit.getBackground();
    submit.mutate();
    submit.setColor(Color.parseColor("#4EA6FD"));
    submit.setCornerRadius(10);

    // The adapter keeps this exact list object, not a copy. That is why loadComments can refill
    // comments and only needs to notify the adapter.
    adapter = new ListAdapter(comments, this);
    list.setAdapter(adapter);

    tvSubmit.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.tv_submit: {
        submitComment();
        break;
      }
    }
  }

  private void submitComment() {
    // Blank or whitespace-only input is rejected, but the untrimmed text is what gets sent.
    if (etComment.getText().toString().trim().length() == 0) {
      AppContext.showToast("请输入备注内容！");
      return;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppContext.getToken());
    params.put("id", sourceId);
    params.put("content", etComment.getText().toString());
    String api = "";
    // This switch must stay in step with the one in loadComments. Otherwise remarks would be added
    // under one type and listed under another.
    switch (sourceType) {
      case 1: {
        api = "/loan/comment/add";
        break;
      }
      case 3: {
        api = "/purchase-order/comment/add";
        break;
      }
      case 4: {
        api = "/allocation/comment/add";
        break;
      }
      case 5: {
        api = "/goods/comment/add";
        break;
      }
      default: {
        api = "/loan/comment/add";
        break;
      }
    }
    OkHttpClientManager.post(api, new RequestCallback<CommonCommentResponse>() {
      @Override
      public void onSuccess(CommonCommentResponse response) {
        // The input is cleared and the whole list is fetched again rather than the new remark
        // being appended locally. So the shown list always comes from the server.
        etComment.setText("");
        loadComments();
      }
    }, params);
  }

  /**
   * Initialised when the activity is constructed, so the list already exists when setupViews hands
   * it to the adapter.
   */
  private List<CommonCommentResponse.CommentEntity.Comment> comments = new ArrayList<>();

  private void loadComments() {
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppContext.getToken());
    params.put("id", sourceId);
    String api = "";
    switch (sourceType) {
      case 1: {
        api = "/loan/comment/get-list";
        break;
      }
      case 3: {
        api = "/purchase-order/comment/get-list";
        break;
      }
      case 4: {
        api = "/allocation/comment/get-list";
        break;
      }
      case 5: {
        api = "/goods/comment/get-list";
        break;
      }
      default: {
        api = "/loan/comment/get-list";
        break;
      }
    }
    OkHttpClientManager.get(api, new RequestCallback<CommonCommentResponse>() {
      @Override
      public void onSuccess(CommonCommentResponse response) {
        CommonCommentResponse.CommentEntity data = response.getResult();
        // Cleared and refilled in place rather than replaced, because the adapter holds this same
        // list. Assigning a new list here would leave the adapter showing the old one.
        comments.clear();
        comments.addAll(data.commentList);
        adapter.notifyDataSetChanged();
      }
    }, params);
  }

  /**
   * Renders each remark as a row. Its list is the activity's comments list, passed in by
   * setupViews.
   */
  class ListAdapter extends BaseAdapter {

    /**
     * This empty list is replaced by the constructor argument.
     */
    private List<CommonCommentResponse.CommentEntity.Comment> comments = new ArrayList<>();

    @Override
    public Object getItem(int position) {
      return getComment(position);
    }

    class ViewHolder {
      @BindView(R.id.tv_type_label)
      TextView tvTypeLabel;

      @BindView(R.id.tv_time)
      TextView tvTime;

      @BindView(R.id.tv_user_name)
      TextView tvUserName;

      @BindView(R.id.tv_content)
      TextView tvContent;

      @BindView(R.id.ll_item)
      LinearLayout llItem;

      /**
       * Binds the row's views once, when the row is first inflated.
       */
      ViewHolder(View view) {
        ButterKnife.bind(this, view);
      }

    }
    private Context context;

    public ListAdapter(List<CommonCommentResponse.CommentEntity.Comment> comments, Context context) {
      this.context = context;
      this.comments = comments;
    }

    @Override
    public int getCount() {
      return comments.size();
    }

    public CommonCommentResponse.CommentEntity.Comment getComment(int position) {
      return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // A null convertView means there is no row to recycle, so inflate one, bind a holder and
      // store it in the tag. Otherwise reuse the tagged holder so the views are not looked up
      // again.
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null, false);
        holder = new ViewHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      CommonCommentResponse.CommentEntity.Comment comment = getComment(position);
      holder.tvTypeLabel.setText(comment.title);
      holder.tvTime.setText(DateUtil.formatDateTime(comment.createdAt, ".", "- - -"));
      // A remark with no user shows the placeholder instead of a name.
      holder.tvUserName.setText(comment.user == null ? "- - -" : comment.user.name);
      holder.tvContent.setText(comment.content.trim());

      // Mutating first keeps the white fill and radius on this row's drawable only. The ll_item
      // background must be a shape drawable for the cast to succeed.
      final GradientDrawable itemBackground = (GradientDrawable) holder.llItem.getBackground();
      itemBackground.mutate();
      itemBackground.setColor(Color.parseColor("#ffffff"));
      itemBackground.setCornerRadius(10);


      return convertView;
    }

  }

  /**
   * Default address prefilled in the export popup. It stays empty until the config request returns
   * at least one address.
   */
  private String email = "";

  /**
   * Guards the single retry in loadEmailAddress. It is set on a failure that triggers a retry and
   * cleared on any success.
   */
  private boolean emailRetried;

  private CommonPopup emailPopup;

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.index_search, menu);
    menu.findItem(R.id.action_search).setVisible(false);
    menu.findItem(R.id.action_filter).setIcon(R.drawable.print).setVisible(true);

    // The menu is still built, but returning false for type 5 keeps it from being shown. So goods
    // records get no export action.
    return sourceType != 5;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    switch (id) {

      case R.id.action_filter: {

        // The filter item is reused as the export action. Each tap builds a fresh popup and stores
        // it in emailPopup so that sendEmail's callbacks can dismiss it.
        emailPopup = new CommonPopup.Builder("请输入邮箱地址", 50, this)
                .setInputKeepOpen(View.VISIBLE, 40, "请输入邮箱地址", true)
                .setInputText(email)
                .setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .setInputGravity(Gravity.CENTER_VERTICAL)
                .setSureButton(View.VISIBLE, "发送", new RightButtonListen() {

                  @Override
                  public void onRightClick() {
                    // This local shadows the email field; the field only supplies the prefill.
                    String email = emailPopup.getInputValue();
                    String msg = "";
                    if (TextUtils.isEmpty(email)) {
                      msg = "请填写邮箱地址";
                    } else {
                      boolean isEmail = CheckUtil.isEmail(email);
                      if (isEmail) {
                        showLoadingDialog("正在发送....");
                        // The early return skips the toast. The popup stays open until sendEmail's
                        // callback dismisses it.
                        sendEmail(email);
                        return;
                      } else {
                        msg = "请填写正确的邮箱地址";
                      }
                    }
                    AppContext.showToast(msg);
                  }
                }
                ).setLayoutHeight(230)
                .setMargins(90, 90, 30, 30)
                .build();
        emailPopup.show();
      }
      break;
    }
    return true;
  }

  private void loadEmailAddress() {
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppContext.getToken());
    OkHttpClientManager.get("/config/export/get-email", new RequestCallback<EmailEntity>() {
      @Override
      public void onSuccess(EmailEntity response) {
        emailRetried = false;
        EmailEntity entity = response.getResult();
        // Only the first address is used. A null result or an empty list leaves the previous value
        // in place.
        if (entity != null && entity.emails != null && entity.emails.size() > 0) {
          email = entity.emails.get(0);
        }
      }

      @Override
      public void onError(Request request, Exception e) {
        super.onError(request, e);
        // Retries at most once per run of failures. For example, fail then fail makes no third
        // call, while fail, success, fail allows another retry because success clears the flag.
        if (!emailRetried) {
          emailRetried = true;
          loadEmailAddress();
        }
      }
    }, params);
  }

  private void sendEmail(String email) {
    Map<String, Object> params = new HashMap<>();
    params.put("token", AppContext.getToken());
    // source_type and source_id carry the same values that select the comment endpoints.
    params.put("source_type", sourceType);
    params.put("source_id", sourceId);
    params.put("email", email);
    OkHttpClientManager.post("/export/by-email", new RequestCallback<BaseResponse>() {
      @Override
      public void onSuccess(BaseResponse response) {
        String msg = "";
        // Success means code 0 or the message "ok". In that case the default address is fetched
        // again so the next popup shows what the server now holds.
        if (response != null && (response.code == 0 || response.getMessage().equals("ok"))) {
          loadEmailAddress();
          msg = "发送成功";
        } else {
          msg = response.getMessage() == null ? "" : response.getMessage();
        }
        AppContext.showToast(msg);
        // Both paths hide the loading dialog and close the popup. After a failed send, the user
        // has to reopen the popup.
        dismissLoading();
        emailPopup.dismiss();
      }

      @Override
      public void onError(Request request, Exception e) {
        super.onError(request, e);
        dismissLoading();
        emailPopup.dismiss();
      }
    }, params);
  }
}
