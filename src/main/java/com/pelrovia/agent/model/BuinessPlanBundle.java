/*
 * Lazily created single holder for one BusinessManagerPlan, shared by every caller of
 * getInstances; the plan is set and read through the getter and setter and stays until it is
 * replaced.
 */
package com.pelrovia.agent.model;

public class BuinessPlanBundle {
    public static BuinessPlanBundle instances;

    private BusinessManagerPlan businessManagerPlan;

    public BusinessManagerPlan getBusinessManagerPlan() {
        return businessManagerPlan;
    }

    public void setBusinessManagerPlan(BusinessManagerPlan businessManagerPlan) {
        this.businessManagerPlan = businessManagerPlan;
    }


    private BuinessPlanBundle() {
    }

    public static BuinessPlanBundle getInstances() {
        //第一次检查
        if (instances == null) {
            synchronized (BuinessPlanBundle.class) {
                //第二次检查
                if (instances == null) {
                    instances = new BuinessPlanBundle();
                }
            }
        }
        return instances;
    }
}
