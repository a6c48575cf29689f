/*
 * Gson model of a response carrying a list of email address strings, naming itself as
 * BaseResponse's type parameter.
 */
package com.pelrovia.agent.model.common;

import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmailEntity extends BaseResponse<EmailEntity> {

  @SerializedName("emails")
  public List<String> emails;

}
