/*
 * Checks the login-state rules shared by three pieces of code: AppContext, the NewBaseObserver
 * response parser, and RetrofitManager's result function. A saved user counts as logged in only
 * when the token is exactly 128 characters. Response code 1003 becomes a request-expired error and
 * leaves the login alone; 33333 becomes an unlogged error and clears it, and NewBaseObserver then
 * also starts LoginActivity. Other failing codes become a plain API error, which NewBaseObserver
 * shows as a toast.
 */
package com.pelrovia.agent.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.framework.base.NewBaseObserver;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.exception.APIException;
import com.pelrovia.agent.framework.exception.RequestExpiredException;
import com.pelrovia.agent.framework.exception.UnloggedException;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class LoginStateRulesTest {

    /**
     * new char[n] is n '\0' characters, and replace turns each one into 'a'; so 0 gives an empty
     * token and 128 gives 128 'a's.
     */
    private static void logIn(int tokenLength) {
        User user = new User();
        user.token = new String(new char[tokenLength]).replace('\0', 'a');
        AppContext.saveUser(user);
    }

    @Test
    public void loggedInOnlyWithA128CharacterToken() {
        // Lengths one on either side of 128 must report logged out; only exactly 128 reports
        // logged in.
        for (int length : new int[]{0, 127, 129, 128}) {
            logIn(length);
            assertEquals(length == 128, AppContext.isLoggedIn());
        }
    }

    @Test
    public void newBaseObserverLogsOutOnUnloggedAndOnlyReportsExpired() {
        final List<Throwable> errors = new ArrayList<>();
        NewBaseObserver<NewBaseResponse<User>> observer = new NewBaseObserver<>(new IResponse<NewBaseResponse<User>>() {
            @Override
            public void onSuccess(NewBaseResponse<User> data) {
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }
        });
        // A valid token is saved first so the 33333 response can be seen clearing it.
        logIn(128);
        // Code 1003 reaches onError as RequestExpiredException, while the login stays and no
        // activity is started.
        observer.parseResponse(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":1003,\"message\":\"请求过期\"}"));
        assertTrue(errors.get(0) instanceof RequestExpiredException);
        assertTrue(AppContext.isLoggedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Code 33333 yields UnloggedException, clears the login and starts LoginActivity.
        observer.parseResponse(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":33333,\"message\":\"请先登录\"}"));
        assertTrue(errors.get(1) instanceof UnloggedException);
        assertFalse(AppContext.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Any other code, here 10005, becomes a plain APIException, and its message is shown as
        // the latest toast.
        observer.parseResponse(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":10005,\"message\":\"不允许\"}"));
        assertTrue(errors.get(2) instanceof APIException);
        assertEquals("不允许", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retrofitResultsClearTheTokenOnUnloggedAndThrowByCode() throws Exception {
        // HttpResponseFunc unwraps a BaseResponse: with the response's default code it returns
        // result, otherwise it throws an APIException subtype chosen by the code.
        RetrofitManager.HttpResponseFunc<String> func = new RetrofitManager.HttpResponseFunc<>();
        BaseResponse<String> response = new BaseResponse<>();
        response.result = "ok";
        assertEquals("ok", func.apply(response));
        // Logged in once before the loop; 33333 comes last, so 1003 and 10005 are shown not to
        // clear the token.
        logIn(128);
        for (int code : new int[]{1003, 10005, 33333}) {
            response.code = code;
            try {
                func.apply(response);
                // Reached only if apply did not throw; the AssertionError from fail() is not a
                // RetrofitManager.APIException, so the catch does not swallow it.
                fail();
            } catch (RetrofitManager.APIException e) {
                assertEquals(code == 1003, e instanceof RetrofitManager.RequestExpiredException);
                assertEquals(code == 33333, e instanceof RetrofitManager.UnloggedException);
                assertEquals(code != 33333, AppContext.isLoggedIn());
            }
        }
    }
}
