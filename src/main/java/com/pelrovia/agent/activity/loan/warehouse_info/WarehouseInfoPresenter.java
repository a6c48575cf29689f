/*
 * Uploads the screen's images and submits the stock-in once every upload has succeeded.
 * startUpload begins a chain in which each successful upload posts a step number to the handler.
 * handleMessage then records that section's URLs in params before uploading the next section.
 * "loan" uploads only the stock images, while other types go through all four sections. The last
 * step posts params to the loan or goods endpoint and opens the refreshed detail screen. init must
 * run first, because it sets the view, handler, params and type that the rest depends on.
 */
package com.pelrovia.agent.activity.loan.warehouse_info;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.goods.GoodsDetailActivity;
import com.pelrovia.agent.activity.loan.LoanDetailActivity;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.goods.GoodsDetail;
import com.pelrovia.agent.model.loan.LoanDetail;
import com.pelrovia.agent.utils.UploadImagesUtil;
import com.google.gson.Gson;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WarehouseInfoPresenter extends NewBasePresenter implements WarehouseInfoContract.Presenter {
    private static final String TAG = "WarehouseInfoPresenter";
    private WarehouseInfoContract.View view;
    private Context context;
    private Handler handler;
    /**
     * Request body built up across the upload steps. init seeds token, id and thirdWms, and
     * handleMessage adds each section's URLs.
     */
    private HashMap<String, Object> params;
    /**
     * The intent's "type"; "loan" selects the stock-only chain, the loan endpoint and comma-joined
     * URLs.
     */
    private String type;

    public void startUpload() {
        // The step number tells handleMessage where to continue: -1 goes straight to submit, and 1
        // starts the four-section chain.
        if (type.equals("loan")) {
            uploadImages(-1, view.getStockImages());
        } else {
            uploadImages(1, view.getStockImages());
        }
    }

    public void uploadImages(final int what, List<ImageModel> models) {
        // The list emitted on success is not used; handleMessage reads the view's lists again to
        // build the URLs.
        UploadImagesUtil.INSTANCE.upload(models).subscribe(new SingleObserver<List<ImageModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // Progress is shown at the start of every step and hidden only on an error or when
                // the submit answers.
                view.showProgress();
            }

            @Override
            public void onSuccess(@NonNull List<ImageModel> list) {
                handler.sendEmptyMessage(what);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // A failed upload ends the chain, so nothing is submitted.
                Log.e(TAG, "onError: ", throwable);
                throwable.printStackTrace();
                view.hideProgress();
            }
        });
    }

    public List<ImageModel> appendImages(List<ImageModel> images, List<String> selectedImages) {
        // A null list is replaced by a new one, which the caller sees only through the return
        // value.
        if (images == null) {
            images = new ArrayList<>();
        }

        // Earlier local picks are dropped before the new selection is added, so remote images stay
        // and local ones are replaced: ["http1", "local1"] plus ["local2", "local3"] gives
        // ["http1", "local2", "local3"].
        removeLocalImages(images);

        // selectedImages must not be null; each path becomes a new ImageModel.
        for (String url : selectedImages) {
            images.add(new ImageModel(url));
        }

        return images;
    }

    public List<ImageModel> replaceImages(List<ImageModel> images, List<ImageModel> selectedImages) {
        // Clears the caller's list in place, so any other holder of the same list sees the change.
        // Only url is copied from each selected model, and a null selection leaves the list empty.
        images.clear();
        if (selectedImages != null) {
            for (ImageModel model : selectedImages) {
                images.add(new ImageModel(model.url));
            }
        }

        return images;
    }

    public void removeLocalImages(List<ImageModel> images) {
        // Finds the first entry whose url lacks the "http" prefix, removes it and starts over from
        // index 0 until none is left. For example, [h1, a, h2, b] becomes [h1, h2, b] and then
        // [h1, h2]. The recursion depth equals the number of entries removed.
        int i = 0;
        while (i < images.size()) {
            if (!images.get(i).url.startsWith("http")) {
                images.remove(i);
                removeLocalImages(images);
                // The recursive call has already scanned the whole list, so this loop stops.
                break;
            }
            i++;
        }
    }

    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        this.view = (WarehouseInfoContract.View) view;
        this.context = context;
        this.handler = handler;
        params = new HashMap<>();
        // Seeded once per presenter; every later step adds to this same map.
        params.put("token", AppContext.getToken());
        // A missing id is sent as 0.
        params.put("id", intent.getIntExtra("id", 0));
        params.put("thirdWms", 1);

        type = intent.getStringExtra("type");
    }

    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            // Loan path: stock URLs only, then submit.
            case -1:
                params.put("stock_images", joinImageUrls(view.getStockImages()));
                submitFinish();
                break;
            // Goods path: each case stores the section just uploaded and uploads the next one,
            // ending at 4 with the submit.
            case 1:
                params.put("stock_images", joinImageUrls(view.getStockImages()));
                uploadImages(2, view.getLogisticsImages());
                break;
            case 2:
                params.put("logistics_images", joinImageUrls(view.getLogisticsImages()));
                uploadImages(3, view.getInspectionImages());
                break;
            case 3:
                params.put("inspection_images", joinImageUrls(view.getInspectionImages()));
                uploadImages(4, view.getOtherImages());
                break;
            case 4:
                params.put("other_images", joinImageUrls(view.getOtherImages()));
                submitFinish();
                break;
            default:
                break;
        }
    }

    private void submitFinish() {
        String apiUrl;
        HashMap<String, Object> requestParams;
        IResponse responseInterface;
        if (type.equals("loan")) {
            // Both branches share params; only the endpoint and the detail screen opened on
            // success differ.
            apiUrl = "loan/finish-stock";
            requestParams = params;
            responseInterface = new IResponse<NewBaseResponse<LoanDetail>>() {
                @Override
                public void onSuccess(NewBaseResponse<LoanDetail> loanDetailNewBaseResponse) {
                    view.hideProgress();
                    // The cache is cleared only after the server accepts, so a failed submit
                    // leaves the cached images in place.
                    view.refreshCache();
                    // Broadcast so screens listening for "refresh_broadcast" can reload.
                    context.sendBroadcast(new Intent("refresh_broadcast"));
                    Intent intent = LoanDetailActivity.newIntentByDetail(context, loanDetailNewBaseResponse.getResult());
                    // With CLEAR_TOP, if the detail screen is already in the task, the screens
                    // above it are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void onError(Throwable e) {
                    view.hideProgress();
                }
            };
        } else {
            apiUrl = "goods/stocked";
            requestParams = params;
            responseInterface = new IResponse<NewBaseResponse<GoodsDetail>>() {
                @Override
                public void onSuccess(NewBaseResponse<GoodsDetail> response) {
                    view.hideProgress();
                    view.refreshCache();
                    context.sendBroadcast(new Intent("refresh_broadcast"));

                    // The goods id is read from the response result, which must be non-null.
                    Intent intent = GoodsDetailActivity.newIntent(context, response.getResult().goods.id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void onError(Throwable e) {
                    view.hideProgress();
                }
            };
        }

        RequestUtil.requestAndSubscribe(apiUrl, requestParams, responseInterface);
    }

    private String joinImageUrls(List<ImageModel> models) {
        String imageUrls = "";
        // Loan joins the urls with commas and no trailing comma, so [a, b, c] gives "a,b,c" and an
        // empty list gives "". Other types send the models as a Gson JSON array.
        if (type.equals("loan")) {
            for (int i = 0; i < models.size(); i++) {
                imageUrls += (i == models.size() - 1 ? models.get(i).url : (models.get(i).url + ","));
            }
        } else {
            imageUrls = new Gson().toJson(models);
        }
        return imageUrls;
    }
}
