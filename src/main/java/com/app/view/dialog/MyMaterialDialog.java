/*
 * Static helpers that build dark-themed Material dialogs for confirmation, single choice and
 * category picking, with results reported through the nested callbacks. showAlertDialog delegates
 * to showConfirmDialog. showCategoryDialog fetches categories, then builds its list through
 * showSingleChoiceDialog and maps the picked row back to category fields.
 */
package com.app.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.api.ConfigApi;
import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.model.common.GoodsCategoryEntity;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.StringUtils;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class MyMaterialDialog {
    public interface InputCallback {
        void onInputConfirmed(String input);
    }

    /**
     * Only onConfirm is required; onCancel is an empty hook called by the negative button.
     */
    public static abstract class AlertCallback {
        public abstract void onConfirm();

        public void onCancel() {
        }
    }

    /**
     * onChoiceSelected fires on every confirmed choice. onChoiceChanged fires only when the choice
     * differs from the preselected one.
     */
    public static abstract class SingleChoiceCallback {
        public abstract void onChoiceSelected(int selectedIndex, String text, String... extras);

        public void onChoiceChanged(int newIndex, String newText, String... extras) {
        }

    }

    /**
     * Passes an empty title and positive focus, leaving only the message and the two buttons.
     */
    public static void showAlertDialog(final Context context, String message, final AlertCallback callback) {
        showConfirmDialog(context, "", message, true, callback);
    }

    /**
     * The callback must be non-null because both button handlers call it without a check. Title
     * and content are added only when non-empty.
     */
    public static void showConfirmDialog(final Context context, String title, String message, boolean isPositive, final AlertCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .theme(Theme.DARK)
                .positiveFocus(isPositive)
                .positiveText("确定")
                .positiveColor(ColorConstants.BLUE)
                .negativeText("取消")
                .negativeColor(Color.parseColor("#d3d3d3"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callback.onConfirm();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callback.onCancel();
                    }
                });

        if (!StringUtils.isEmpty(title))
            builder = builder.title(title);

        if (!StringUtils.isEmpty(message))
            builder = builder.content(message);

        builder.show();
    }

    /**
     * Preselects the first item equal to selectedItem, or none (-1) when selectedItem is null,
     * empty or absent. With items [A,B,C] and "B", index 1 is preselected. Confirming C calls both
     * callbacks, while confirming B calls only onChoiceSelected.
     */
    public static void showSingleChoiceDialog(final Context context, final List<String> items, final String selectedItem, final String title, final SingleChoiceCallback callback) {
        int _selected = -1;
        if (!(selectedItem == null || selectedItem.length() == 0)) {
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                if (selectedItem.equals(item)) {
                    _selected = i;
                    break;
                }
            }
        }

        final int selected = _selected;
        new MaterialDialog.Builder(context)
                .theme(Theme.DARK)
                .title(title)
                .autoDismiss(false)
                .items(items)
                .itemsCallbackSingleChoice(_selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int selectIndex, CharSequence selectedText) {
                        // A confirm with nothing chosen shows the title as a toast, and returning
                        // false keeps the dialog open.
                        if (selectIndex < 0) {
                            AppContext.showToast(title);
                            return false;
                        }

                        callback.onChoiceSelected(selectIndex, selectedText.toString());
                        if (selected != selectIndex)
                            callback.onChoiceChanged(selectIndex, selectedText.toString());

                        dialog.dismiss();

                        return true;
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText("确定")
                .positiveColor(ColorConstants.BLUE)
                .negativeText("取消")
                .negativeColor(Color.parseColor("#d3d3d3"))
                .show();
    }

    /**
     * Runs asynchronously: the dialog appears only after the category request succeeds. Labels are
     * listed in response order, so a row index maps straight back into categories.
     */
    public static void showCategoryDialog(final Context context, final String selectedItem, final SingleChoiceCallback callback) {
        ConfigApi.getCategories(new RequestCallback<BaseResponse<GoodsCategoryEntity>>() {
            @Override
            public void onSuccess(BaseResponse<GoodsCategoryEntity> response) {
                final GoodsCategoryEntity categories = response.getResult();

                final List<String> items = new ArrayList<>();
                for (GoodsCategoryEntity.Category category : categories.categories) {
                    items.add(category.label);
                }

                showSingleChoiceDialog(context, items, selectedItem, "请选择品类", new SingleChoiceCallback() {
                    @Override
                    public void onChoiceSelected(int selectedIndex, String selectText, String... extras) {
                        // The caller receives the category id in the index slot and the category
                        // code as the first extra, not the row position. The caller's
                        // onChoiceChanged is never invoked, since this wrapper leaves it as the
                        // empty default.
                        callback.onChoiceSelected(categories.categories.get(selectedIndex).id, selectText, categories.categories.get(selectedIndex).code);
                    }
                });
            }
        });
    }
}
