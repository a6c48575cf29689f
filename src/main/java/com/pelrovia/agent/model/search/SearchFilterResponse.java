/*
 * Ties the generic base response to a SearchFilter payload for typed parsing.
 */
package com.pelrovia.agent.model.search;

import com.pelrovia.agent.model.response.BaseResponse;

public class SearchFilterResponse extends BaseResponse<SearchFilter> {
}
