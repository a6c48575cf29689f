/*
 * Binds BaseResponse's type parameter to ServiceMember, giving a concrete class for this response.
 */
package com.pelrovia.agent.model.member;

import com.pelrovia.agent.model.response.BaseResponse;

public class ServiceMemberResponse extends BaseResponse<ServiceMember> {

}
