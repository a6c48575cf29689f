/*
 * Defines how the image-matching screen and its presenter talk: the view supplies image lists by
 * type number, shows the check outcome, and reacts to a successful submission.
 */
package com.pelrovia.agent.activity.matchfunds;

import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.model.ImageModel;

import java.util.List;

public interface MatchFundsImagesContract {
    interface View extends NewBaseInterface {
        List<ImageModel> getImages(int type);

        void showCheckResult(boolean isDifference, List<String> names);

        void onSubmitSuccess();
    }

    interface Presenter {
    }
}
