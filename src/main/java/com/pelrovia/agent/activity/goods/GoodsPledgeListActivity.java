/*
 * Shows the pledged goods of a loan as a list. bindViews reads the loan detail from the shared
 * GoodsPledgeBundle singleton, sets the title and calls initView. initView copies the goods into
 * the list behind an adapter and turns off the refresh and to-top buttons. The bundle has to be
 * filled before this screen starts, or only the empty layout is shown.
 */
package com.pelrovia.agent.activity.goods;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.R;
import com.pelrovia.agent.adapter.goods.GoodsPledgeListAdapter;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.fragment.ListPageButtonManager;
import com.pelrovia.agent.model.GoodsPledgeBundle;
import com.pelrovia.agent.model.loan.LoanDetail;

import java.util.ArrayList;
import java.util.List;

public class GoodsPledgeListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list handed to GoodsPledgeListAdapter; it stays empty when there are no goods, so
     * the ListView still gets an adapter.
     */
    private List<LoanDetail.GoodsDetail> goodsList = new ArrayList<>();

    private LoanDetail loanDetail;

    @Override
    protected boolean showBackNavigation() {
        return super.showBackNavigation();
    }

	@Override
	protected void bindViews(Bundle state) {
		super.bindViews(state);
        loanDetail = GoodsPledgeBundle.getInstances().getGoodsDetail();
		setTitleText("质押货物信息");
        initView();
	}

    public void initView() {
        EmptyLayout elDataEmpty = (EmptyLayout) findViewById(R.id.empty_layout);
        elDataEmpty.setErrorType(EmptyLayout.NODATA);
        elDataEmpty.setVisibility(View.GONE);

        // Logs the goods count, counting a missing loan as zero.
        Log.e("initView", "size ===== " + (loanDetail == null ? 0 : loanDetail.goodsDetails.size()));

        // A null loan or an empty goods list shows the no-data layout instead of adding rows.
        if (loanDetail == null || loanDetail.goodsDetails.size() == 0) {
            elDataEmpty.setVisibility(View.VISIBLE);
        } else {
            goodsList.addAll(loanDetail.goodsDetails);
        }
        GoodsPledgeListAdapter adapter = new GoodsPledgeListAdapter(goodsList, this);
        ListView lv = (ListView) findViewById(R.id.lv_pledgeGood);
        lv.setAdapter(adapter);

        ImageView ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivRefresh.setVisibility(View.GONE);
        ImageView ivToTop = (ImageView) findViewById(R.id.iv_to_top);

        // Both click handlers are empty, so taps on these buttons have no effect.
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ListPageButtonManager manager = new ListPageButtonManager(ivRefresh, ivToTop);
        manager.hideAll();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodspledge;
    }
}
