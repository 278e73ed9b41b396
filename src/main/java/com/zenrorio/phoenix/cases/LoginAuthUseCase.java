/*
 * Static entry points for sign-in. Each call forwards its arguments unchanged to the shared DRM
 * interactor instance and returns that interactor's Single as is, so scheduling and error handling
 * are left to the caller.
 */
package com.zenrorio.phoenix.cases;

import com.zenrorio.core.drm.DrmInteractor;
import com.zenrorio.core.drm.IDrmInteractor;

import io.reactivex.Single;

public class LoginAuthUseCase {

    public static Single<String> authWithLoginPass(String login, String password) {
        return DrmInteractor.Companion.getInstance().authWithLoginPass(login, password);
    }

    public static Single<String> authWithLoginSms(String phone, String sms) {
        return DrmInteractor.Companion.getInstance().authWithLoginSms(phone, sms);
    }

    public static Single<IDrmInteractor.SendPassBySmsReq> sendPassBySMS(String phone) {
        return DrmInteractor.Companion.getInstance().sendPassBySMS(phone);
    }
}
