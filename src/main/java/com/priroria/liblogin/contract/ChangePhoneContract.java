package com.priroria.liblogin.contract;

import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

/**
 * Phone number steps shared by log in and change phone: check a number, send it a code, and bind
 * a new number to the account.
 */
public interface ChangePhoneContract {

    interface ChangePhoneView extends BaseView<ChangePhonePresenter> {

        /**
         * Receives the code the server sent for the number after sendCode.
         */
        void navigateToCodeLogin(String phoneCode);

        void setLoadingVisible(boolean visible);

        /**
         * hasRegister tells whether the server already knows phone, the number that was checked.
         */
        void onCheckPhoneResult(boolean hasRegister, String phone);

        void onRegisterFinish();
    }

    interface ChangePhonePresenter extends Recyclable {

        void checkPhone(String phone);

        void sendCode(String phone);

        void setUserPhone(String phone);
    }
}
