/*
 * Shows the funds accounts available for one company channel and returns the one the user taps.
 * Setup reads the business ids and the current selection from the launching intent, builds the
 * list adapter over the shared channels list and sends one request. Its success callback refills
 * that list and refreshes the adapter. A row tap goes through the adapter's listener to
 * onItemClick, which puts the chosen channel into the result intent and finishes.
 */
package com.pelrovia.agent.activity.purchase;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.EmptyLayout;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.OnItemClickBack;
import com.pelrovia.agent.model.purchase.BankAccount;
import com.pelrovia.agent.model.purchase.BankAccountChannels;
import com.pelrovia.agent.utils.ImageLoaderUtil;
import com.pelrovia.agent.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseBankAccountActivity extends BaseActivity implements OnItemClickBack{

    EmptyLayout emptyLayout;

    /**
     * Backing list shared by reference with the adapter, so clearing and refilling it here changes
     * what the adapter shows; onItemClick indexes into it with the adapter's row position.
     */
    private List<BankAccountChannels> channels = new ArrayList<>();

    private BankAccountAdapter adapter;

    /**
     * Capital id of the account the caller already chose, 0 when none; it drives both the row
     * highlight and the change warning.
     */
    private int bankAccountId;

    @Override
    protected boolean showBackNavigation() {
        return true;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        setTitleText("选择资金");
        Intent intent = getIntent();
        String loanId = intent.getStringExtra("loanId");
        String purchaseId = intent.getStringExtra("purchaseId");
        String matchFundsId = intent.getStringExtra("matchFundsId");
        // type picks which business id the request sends: 1 loan_id, 2 allocation_id (from
        // matchFundsId), 3 purchase_id; it defaults to 1 when the extra is absent.
        int type = intent.getIntExtra("type", 1);
        int companyId = intent.getIntExtra("channel_id", 0);
        bankAccountId = intent.getIntExtra("bankAccountId", 0);
        ListView lvAccount = (ListView)findViewById(R.id.lv_account);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        adapter = new BankAccountAdapter(this, channels, bankAccountId, this);
        lvAccount.setAdapter(adapter);
        // The empty layout stays visible while the request runs and is hidden in both callbacks,
        // whatever the outcome.
        emptyLayout.setVisibility(View.VISIBLE);
        // companyId + "" turns the int into the channel_id string, so a missing extra is sent as
        // "0".
        requestBankAccounts(companyId + "", loanId + "", purchaseId, matchFundsId, type);
    }

    private void requestBankAccounts(final String channelsId, String loanId, final String purchaseId, final String matchFundsId, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());

        // Only one of the three id keys is added, chosen by type; any other type sends just token
        // and channel_id. An empty id is sent as an empty string rather than left out.
        if(type == 1) {
            params.put("loan_id", TextUtils.isEmpty(loanId) ? "" : loanId);
        }
        if(type == 2) {
            params.put("allocation_id", TextUtils.isEmpty(matchFundsId) ? "" : matchFundsId);
        }
        if(type == 3) {
            params.put("purchase_id", TextUtils.isEmpty(purchaseId) ? "" : purchaseId);
        }

        params.put("channel_id", TextUtils.isEmpty(channelsId) ? "" : channelsId);

        RequestUtil.request("config/common/get-capitals-search", params, new IResponse<NewBaseResponse<BankAccount>>() {
            @Override
            public void onSuccess(NewBaseResponse<BankAccount> response) {
                emptyLayout.setVisibility(View.GONE);
                // A null response, result or channels list leaves the previous rows in place
                // instead of clearing them.
                if (response != null && response.getResult() != null && response.getResult().channels != null) {
                    channels.clear();
                    channels.addAll(response.getResult().channels);
                    adapter.setChannels(channels);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                emptyLayout.setVisibility(View.GONE);
                String errorMsg = throwable.getMessage();
                // Falls back to a generic network message when the throwable carries no text.
                if (TextUtils.isEmpty(errorMsg)) {
                    AppContext.showToast("网络异常，请稍后再试！");
                } else {
                    AppContext.showToast(errorMsg);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_bank_account;
    }

    @Override
    public void onItemClick(View v, int position) {
        BankAccountChannels channel = channels.get(position);
        // The warning toast appears only when a previous account existed (non-zero) and the tapped
        // one has a different capital id; in every case the tapped channel is still returned.
        if(bankAccountId != 0) {
            if(bankAccountId != channel.capitalId)
                AppContext.showToast("资金已更换，请注意检查服务费率和还款信息");
        }
        // The channel travels back under the extra bankChannels and reaches whichever activity
        // started this one for a result.
        Intent intent = new Intent(this, ChooseMoneyActivity.class);
        intent.putExtra("bankChannels", channel);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class BankAccountAdapter extends BaseAdapter{
        private Context context;
        private List<BankAccountChannels> channels;
        private OnItemClickBack listener;
        /**
         * Capital id shown as selected; set once at construction, so the highlight reflects the
         * caller's prior choice, not a tap made here.
         */
        private int selectedId = 0;

        private BankAccountAdapter(Context context, List<BankAccountChannels> channels, int selectedId, OnItemClickBack listener) {
            this.context = context;
            this.channels = channels;
            this.selectedId = selectedId;
            this.listener = listener;
        }

        /**
         * Called with the same list instance the adapter already holds, so its real effect is the
         * notifyDataSetChanged refresh.
         */
        private void setChannels(List<BankAccountChannels> channels){
            this.channels = channels;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return channels!= null? channels.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows keep their view lookups in a ViewHolder tag so recycled rows skip
            // findViewById.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_account, null);
                holder.logoView = (ImageView)convertView.findViewById(R.id.iv_bank);
                holder.selectBox = (CheckBox)convertView.findViewById(R.id.cb_selected);
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_bank_name);
                holder.balanceView = (TextView)convertView.findViewById(R.id.tv_balance);
                convertView.setTag(holder);
            } else{
                holder = (ViewHolder)convertView.getTag();
            }
            BankAccountChannels channelItem = channels.get(position);

            if(!TextUtils.isEmpty(channelItem.logoUrl)){
                ImageLoaderUtil.loadImageWithPlaceholder(context.getApplicationContext(), channelItem.logoUrl, R.drawable.person_head, holder.logoView);

            }
            // The CheckBox's own button is removed and its background swapped between two radio
            // images, so selection depends only on capitalId versus selectedId: with selectedId 7,
            // only the row whose capitalId is 7 shows selected.
            holder.selectBox.setButtonDrawable(null);
            holder.selectBox.setBackgroundResource(channelItem.capitalId == selectedId ? R.drawable.radio_selected : R.drawable.radio_normal);
            holder.selectBox.setSelected(true);
            holder.nameView.setText(channelItem.name);
            holder.balanceView.setText(StringUtils.formatAmount(channelItem.amount) + channelItem.amountUnit);
            // The listener is rebound on every call so a recycled row reports its current
            // position, not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
            return convertView;
        }

        class ViewHolder{
            ImageView logoView;
            TextView nameView;
            TextView balanceView;
            CheckBox selectBox;
        }
    }
}
