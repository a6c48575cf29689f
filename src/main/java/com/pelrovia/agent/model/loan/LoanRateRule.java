/*
 * Rate-and-day-range rule that is filled only through its constructor, since it has no setters and
 * its fields are package-private.
 */
package com.pelrovia.agent.model.loan;

import com.pelrovia.agent.model.Base;

public class LoanRateRule extends Base {
    String rate;
    int min_days;
    int max_days;

    public LoanRateRule(String rate,int min_days,int max_days){
        this.rate = rate;
        this.min_days = min_days;
        this.max_days = max_days;
    }
}
