/*
 * Presenter and view contracts for loan details; the presenter is empty, and the view gets a
 * LoanDetail per section plus loading, error and refresh calls.
 */
package com.pelrovia.agent.interfaces;

import com.pelrovia.agent.model.loan.LoanDetail;

public interface LoanDetailListener {

    interface IPresenter {
    }

    interface IView {
        void showLoanDetail(LoanDetail loanDetail);

        void showLoanSummary(LoanDetail loanDetail);

        void showLoanRepayment(LoanDetail loanDetail);

        void showLoanStatus(LoanDetail loanDetail);


        void showContent();

        void showLoadError();

        void hideLoading();

        void showLoading();

        void refreshAfterChange();
    }
}
