/*
 * Each request goes to the HttpAction singleton with a Listener whose onSuccess hands the view the
 * UserInfoBeen field it needs, while onFailure is shared by all three. Every view call is skipped
 * once isViewAttached() is false, so a reply that arrives after the view detaches reaches no view
 * method.
 */
package com.priroria.liblogin.presenter;

import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.hjq.toast.ToastUtils;
import com.priroria.libbase.view.BasePresenter;
import com.priroria.liblogin.contract.ChangePhoneContract;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;

/**
 * Talks to the backend for the phone steps. A failure closes the waiting tip and shows the
 * server's message.
 */
public class ChangePhonePresenterImpl extends BasePresenter<ChangePhoneContract.ChangePhoneView>
        implements ChangePhoneContract.ChangePhonePresenter {

    public ChangePhonePresenterImpl(ChangePhoneContract.ChangePhoneView baseView) {
        super(baseView);
    }

    @Override
    public void checkPhone(final String phone) {
        // phone is final so the reply can echo the number back with the check result.
        HttpAction.getHttpAction().checkPhoneExist(phone, new Listener() {
            @Override
            public void onSuccess(UserInfoBeen been) {
                if (isViewAttached()) {
                    view.onCheckPhoneResult(been.isExistStatus(), phone);
                }
            }
        });
    }

    @Override
    public void sendCode(String phone) {
        HttpAction.getHttpAction().getPhoneCode(phone, new Listener() {
            @Override
            public void onSuccess(UserInfoBeen been) {
                if (isViewAttached()) {
                    // The code the server returns goes back to the view; CodeLoginActivity
                    // compares typed codes against it.
                    view.navigateToCodeLogin(been.getCode());
                }
            }
        });
    }

    @Override
    public void setUserPhone(String phone) {
        HttpAction.getHttpAction().setUserPhone(phone, new Listener() {
            @Override
            public void onSuccess(UserInfoBeen been) {
                if (isViewAttached()) {
                    // onRegisterFinish carries no data; the view already holds the number.
                    view.onRegisterFinish();
                }
            }
        });
    }

    /**
     * Subclasses fill in only onSuccess.
     */
    private abstract class Listener implements OnHttpRequestListener<UserInfoBeen> {

        @Override
        public void onFailure(String error) {
            // showLoading() closes the waiting tip that the views open with showError("")
            if (isViewAttached()) {
                view.showLoading();
            }
            // The toast runs even when the view is detached.
            ToastUtils.show(error);
        }
    }
}
