/*
 * Serializable holder pairing an account string with a name.
 */
package com.pelrovia.agent.model.account;

import java.io.Serializable;

public class RemberAccount implements Serializable {

    public String account;
    public String name;
}
