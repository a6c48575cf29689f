/*
 * Declares the callbacks of a view that lists company channels and shows a chosen bank account, an
 * accepted result or a cancellation; the presenter interface adds no methods.
 */
package com.pelrovia.agent.activity.purchase.commitplan;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.purchase.BankAccountChannels;
import com.pelrovia.agent.model.purchase.CompanyBodyChannels;

import java.util.List;

public interface ChooseMoneyContract {

    interface ChooseMoneyView extends NewBaseInterface{

        void showCompanyChannels(List<CompanyBodyChannels> channels);

        void onResultAccepted();

        void showCancelled();

        void showBankAccount(BankAccountChannels channel);

    }

    interface ChooseMoneyPresenter{

    }
}
