/*
 * Declares both sides of the allocation detail screen: a view that is told when a grab or a
 * workflow step succeeded and when to hide loading, and a model with one request per workflow
 * step, each keyed by allocation id.
 */
package com.pelrovia.agent.activity.matchfunds;

public class AllocationDetailContract {
    public interface AllocationDetailView {
        void onCatchSucceeded(int id);
        void onActionSucceeded();
        void hideLoading();
    }
    public interface AllocationDetailModel {
        void catchGoods(int id);
        void changeFollowup(int id, int userId);
        void supplierCancel(int id, String memo);
        void financeAccept(int id);
        void businessDirectorPass(int id, String memo);
        void financeDirectorAccept(int id);
        void businessDirectorReject(int id, String memo);
        void masterAccept(int id);
        void businessVpPass(int id, String memo);
        void businessVpReject(int id, String memo);
        void riskManagerReject(int id, String memo);
        void riskDirectorReject(int id, String memo);
    }
}
