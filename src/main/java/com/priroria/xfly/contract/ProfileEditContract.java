/*
 * One call sends the four editable profile fields. The view is told only of success, and
 * ProfileEditPresenterImpl shows failures as toasts.
 */
package com.priroria.xfly.contract;

import com.priroria.libbase.view.BaseView;
import com.priroria.libbase.view.Recyclable;

public interface ProfileEditContract {

    interface Presenter extends Recyclable {

        void updateProfile(String userName , String headLogo , String introDuction , String occupation);

    }

    interface View2 extends BaseView<ProfileEditContract.Presenter> {

        void showUpdateSuccess();
    }
}
