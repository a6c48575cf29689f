/*
 * Plain Serializable holder that pairs one company body channel with one bank account channel; it
 * has no Gson keys and is filled through its setters, so both fields stay null until set.
 */
package com.pelrovia.agent.model.purchase;

import java.io.Serializable;

public class CompanyAndAccount implements Serializable {

    private CompanyBodyChannels companyBodyChannels;
    private BankAccountChannels bankAccountChannels;

    public CompanyBodyChannels getCompanyBodyChannels() {
        return companyBodyChannels;
    }

    public void setCompanyBodyChannels(CompanyBodyChannels companyBodyChannels) {
        this.companyBodyChannels = companyBodyChannels;
    }

    public BankAccountChannels getBankAccountChannels() {
        return bankAccountChannels;
    }

    public void setBankAccountChannels(BankAccountChannels bankAccountChannels) {
        this.bankAccountChannels = bankAccountChannels;
    }
}
