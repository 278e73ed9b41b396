/*
 * Decides which error, if any, to show for a channel, based on MDS connectivity, DRM authorization
 * and the channel's live paid status. checkChannelForException reads the current state from the
 * signal helper and the DRM interactor. A private method then maps that state to a
 * ChannelException, or to null when nothing is wrong. The helper is a single eagerly created
 * instance. ChannelException is an inner class bound to that instance.
 */
package com.zenrorio.phoenix.helpers;

import com.zenrorio.core.drm.DrmInteractor;
import com.zenrorio.drminteractorlib.ContentDesc;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.tricoloronline.R;

public class ExceptionHelper {

    public enum OTTERROREXCEPTION {
        EXCEPTION_2("3.6.3.1"),
        EXCEPTION_3("3.6.3.1"),
        EXCEPTION_4("3.6.3.1"),
        EXCEPTION_MDS_IS_NOT_AVAILABLE(""),
        EXCEPTION_STB_IS_NOT_AVAILABLE("");

        private final String exceptionPath;

        OTTERROREXCEPTION(String exceptionPath) {
            this.exceptionPath = exceptionPath;
        }
    }

    /**
     * This is a non-static inner class, so every instance needs an enclosing ExceptionHelper; in
     * the shown code only the helper's own method creates them.
     */
    public class ChannelException {
        private final String message;
        private final OTTERROREXCEPTION OTTERROREXCEPTION;

        public ChannelException(String message, OTTERROREXCEPTION exceptionType) {
            this.message = message;
            this.OTTERROREXCEPTION = exceptionType;
        }

        public String getMessage() {
            return message;
        }
        public OTTERROREXCEPTION getExceptionType() {
            return OTTERROREXCEPTION;
        }
    }

    private static final ExceptionHelper INSTANCE_HOLDER = new ExceptionHelper();

    public static ExceptionHelper getInstance() {
        return INSTANCE_HOLDER;
    }

    public ChannelException checkChannelForException(Channel channel) {
        return getChannelExceptionForChannel(channel,
                OttSignalStatusHelper.getInstance().isMdsOnline(),
                DrmInteractor.Companion.getInstance().isAuthorized());
    }

    /**
     * The checks run in a fixed order: MDS offline wins, then missing authorization, then an
     * UNPAID live status. For example, when MDS is online, the user is authorized and the channel
     * is paid, no branch sets a message, so the method returns null.
     */
    private ChannelException getChannelExceptionForChannel(Channel channel, boolean isMdsOnline, boolean isAuthorized) {
        ChannelException exception = null;
        String message = null;
        OTTERROREXCEPTION exceptionType = null;
        //MDS is online
        if (isMdsOnline) {
            if (!isAuthorized) {
                message = ResourceHelper.getString(R.string.recomm_err_unauthorized);
                exceptionType = OTTERROREXCEPTION.EXCEPTION_3;
            } else if (channel.getLiveOTTContentStatus().equals(ContentDesc.ContentStatus.UNPAID)) {
                message = ResourceHelper.getString(R.string.recomm_err_no_subscription);
                exceptionType = OTTERROREXCEPTION.EXCEPTION_4;
            }
        } else {
            // An empty message still produces an exception, because the check below tests for
            // null, not for emptiness.
            message = "";
            exceptionType = OTTERROREXCEPTION.EXCEPTION_MDS_IS_NOT_AVAILABLE;
        }
        if (message != null) {
            exception = new ChannelException(message, exceptionType);
        }
        return exception;
    }

}
