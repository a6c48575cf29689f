/*
 * Uploads the four image groups one after another, then posts the stocking request. submit stores
 * the parameter map and starts with the stock group. Each successful upload posts its group number
 * to the handler, and handleMessage adds that group's JSON to the map before starting the next
 * group; group 4 triggers submitStocking. The view, handler and map are shared state, so init must
 * run before submit, and submit before any message arrives. An upload failure hides progress and
 * ends the chain.
 */
package com.pelrovia.agent.activity.goods.stockedinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.utils.UploadImagesUtil;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockedInfoPresenter extends NewBasePresenter implements StockedInfoContract.Presenter {
    private static final String TAG = StockedInfoPresenter.class.getSimpleName();
    private StockedInfoContract.View view;
    private Handler handler;
    private Map<String, Object> params;
    private Context context;

    /**
     * A null or empty stock list ends here with a toast, before anything is uploaded.
     */
    public void submit(int submitType, Map<String, Object> params) {
        this.params = params;
        if (view.getStockImages() == null || view.getStockImages().isEmpty()) {
            AppContext.showToast("请上传入库确认单");
            return;
        }
        uploadImages(1, view.getStockImages());
    }

    public void uploadImages(final int type, final List<ImageModel> paths) {
        view.showProgress();
        // onSuccess ignores the returned list and posts only the group number. handleMessage then
        // serialises the view's list as it stands at that point.
        UploadImagesUtil.INSTANCE.upload(paths).subscribe(new SingleObserver<List<ImageModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull List<ImageModel> strings) {
                handler.sendEmptyMessage(type);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.e(TAG, "onError: ", e);
                e.printStackTrace();
                view.hideProgress();
            }
        });
    }

    /**
     * A null total is replaced by a new list; otherwise the same list is edited and returned.
     * Entries whose url does not start with "http" are removed first, then each new path is added,
     * so [uploaded URL, local a] plus [local b, local c] gives [uploaded URL, local b, local c].
     */
    public List<ImageModel> appendImages(List<ImageModel> total, List<String> recent) {
        if (total == null) {
            total = new ArrayList<>();
        }
        removeLocalImages(total);

        for (String s : recent) {
            total.add(new ImageModel(s));
        }
        return total;
    }

    /**
     * Empties total in place, so it must not be null, and callers holding the list see the change.
     * Only each model's url is copied, and a null replace leaves total empty.
     */
    public List<ImageModel> replaceImages(List<ImageModel> total, List<ImageModel> replace) {
        total.clear();
        if (replace != null) {
            for (ImageModel imageModel : replace) {
                total.add(new ImageModel(imageModel.url));
            }
        }
        return total;
    }

    /**
     * Removes the first entry whose url lacks the "http" prefix, then restarts the scan on the
     * shorter list. For [URL, local b, local c], b goes, then c, and the third pass finds nothing
     * and returns.
     */
    public void removeLocalImages(List<ImageModel> images) {
        for (int i = 0; i < images.size(); i++) {
            if (!images.get(i).url.startsWith("http")) {
                images.remove(i);
                removeLocalImages(images);
                return;
            }
        }
    }

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.view = (StockedInfoContract.View)view;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected void handleMessage(Message msg) {
        List<ImageModel> paths = null;
        int nextType = msg.what;
        // Step 1 stores stock_images and uploads logistics as 2. Step 2 stores logistics_images
        // and uploads inspection as 3. Step 3 stores inspection_images and uploads others as 4.
        // Step 4 stores other_images and submits; any other code is ignored.
        switch (msg.what) {
            case 1:
                nextType = 2;
                params.put("stock_images", toJson(view.getStockImages()));
                paths = view.getLogisticsImages();
                break;
            case 2:
                nextType = 3;
                params.put("logistics_images", toJson(view.getLogisticsImages()));
                paths = view.getInspectionImages();
                break;
            case 3:
                nextType = 4;
                params.put("inspection_images", toJson(view.getInspectionImages()));
                paths = view.getOtherImages();
                break;
            case 4:
                params.put("other_images", toJson(view.getOtherImages()));
                submitStocking();
                return;
            default:
                return;
        }
        uploadImages(nextType, paths);
    }

    /**
     * On success this hides progress, broadcasts "delete_stocked_cache" and opens the returned
     * goods' detail screen. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
     * instance of that screen. On error it only hides progress, and the filled map stays stored.
     */
    public void submitStocking() {
        RequestUtil.requestAndSubscribe("goods/stocking", params, new IResponse<NewBaseResponse<GoodsDetail>>() {
            @Override
            public void onSuccess(NewBaseResponse<GoodsDetail> goodsDetailNewBaseResponse) {
                view.hideProgress();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("delete_stocked_cache"));
                Intent intent = GoodsDetailActivity.newIntent(context, goodsDetailNewBaseResponse.getResult().goods.id);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideProgress();
            }
        });
    }

    private String toJson(List<ImageModel> paths) {
        return new Gson().toJson(paths);
    }
}
