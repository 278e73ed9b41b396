/*
 * Shows one error panel from a shared layout and returns the user's choice to the launching
 * activity as an activity result. The caller builds an Error with Error.newBuilder() and puts it
 * in the intent extras under the Error class's simple name. onCreate reads it, makes visible the
 * panel whose view id the ErrorType holds, and wires that panel's buttons to onClick; for the two
 * custom types it also fills title, description, image and first-button text from the Error. Every
 * exit goes through finishErrorActivity, which sets a result code and, except on back, an Intent
 * holding an Action under ACTION_TYPE.
 */
package com.zenrorio.phoenix.tv.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.tricoloronline.R;

import java.util.HashMap;
import java.util.Map;

public class ErrorsActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "ErrorsActivity";

    //action codes
    public static final int finishAutorisationActivityCode = -7733;

    private View errorView;
    private Map<String, View> errors = new HashMap<>();
    private Button btnAction, btnSecondAction;

    /**
     * Kept alongside error so that onClick can switch on the type directly.
     */
    private ErrorType currentError;
    private Error error;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.error_view);
        Intent intent = getIntent();
        // Missing data is a hard failure: the activity is finished and onCreate throws, so nothing
        // below runs without an Error.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey(Error.class.getSimpleName())) {
            finish();
            throw new IllegalArgumentException("no e type provided");
        }
        // The key must match the one the caller used, which is the nested class's simple name
        // "Error".
        error = (Error) intent.getExtras().get(Error.class.getSimpleName());
        currentError = error.errorType;

        // Each ErrorType stores the id of its panel view inside error_view, so the type alone
        // picks the panel to show.
        errorView = findViewById(currentError.getValue());
        errorView.setVisibility(View.VISIBLE);

        btnAction = (Button) errorView.findViewById(R.id.btn_action_1);
        btnSecondAction = (Button) errorView.findViewById(R.id.btn_second_action);
        // A panel may lack either button, so each listener is attached only when the view exists;
        // the first button gets focus.
        if (btnAction != null) {
            btnAction.setOnClickListener(this);
            btnAction.requestFocus();
        }
        if (btnSecondAction != null) {
            btnSecondAction.setOnClickListener(this);
        }

        // Only the custom panels take their text and image from the Error; the built-in panels
        // keep what the layout defines.
        if (currentError.equals(ErrorType.CUSTOM_ERROR_ONE_ACTION)
                || currentError.equals(ErrorType.CUSTOM_ERROR_TWO_ACTION)) {

            updateErrorView();
        }


    }

    private void updateErrorView() {

        // TITLE and DESCRIPTION serve as "not set" markers; because the test uses equals, a caller
        // that passes the literal "TITLE" also gets a hidden title.
        if (!Error.TITLE.equals(error.title)) {
            ((TextView) errorView.findViewById(R.id.error_title)).setText(error.title);
        } else {
            errorView.findViewById(R.id.error_title).setVisibility(View.INVISIBLE);
        }

        if (!Error.DESCRIPTION.equals(error.description)) {
            ((TextView) errorView.findViewById(R.id.error_description)).setText(error.description);
        } else {
            errorView.findViewById(R.id.error_description).setVisibility(View.INVISIBLE);
        }

        // finishAutorisationActivityCode (-7733) is also the default idImage and means "no image",
        // which leaves the image view invisible.
        if(error.idImage != finishAutorisationActivityCode){
            ((ImageView)errorView.findViewById(R.id.client_image)).setImageResource(error.idImage);
        } else {
            errorView.findViewById(R.id.client_image).setVisibility(View.INVISIBLE);
        }

        // Without a custom name, the first button falls back to the repeat-connection string.
        if (error.firstButtonName != null){
            ((Button)errorView.findViewById(R.id.btn_action_1)).setText(error.firstButtonName);
        } else {
            ((TextView)errorView.findViewById(R.id.btn_action_1)).setText(ResourceHelper.getString(R.string.action_repeat_connection));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns -7733 with no result intent, so the caller cannot tell it apart by
        // an Action extra.
        finishErrorActivity(finishAutorisationActivityCode, null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Kept only if no branch below overwrites it; every branch shown here does.
        int resultCode = finishAutorisationActivityCode;
        Intent intent = new Intent();

        // Only btn_action_1 is told apart; any other clicked view, including btn_second_action,
        // returns 0 (the value of RESULT_CANCELED) with CANCEL.
        switch (v.getId()) {

            case R.id.btn_action_1:
                switch (currentError) {
                    case NO_INTERNET_CONNECTION:
                        // Both built-in connection errors return RESULT_FIRST_USER (1) with RETRY.
                        resultCode = RESULT_FIRST_USER;
                        intent.putExtra(Action.ACTION_TYPE, Action.RETRY);
                        break;
                    case NO_GSOP_CONNECTION:
                        resultCode = RESULT_FIRST_USER;
                        intent.putExtra(Action.ACTION_TYPE, Action.RETRY);
                        break;
                    case CUSTOM_ERROR_ONE_ACTION:
                        // Custom types return the caller's errorCode, and DEFAULT is turned into
                        // CUSTOM; for example, setAction(Action.UPDATE, 5) returns result 5 with
                        // UPDATE.
                        resultCode = error.errorCode;
                        intent.putExtra(Action.ACTION_TYPE, error.action == Action.DEFAULT ? Action.CUSTOM : error.action);
                        break;
                    case CUSTOM_ERROR_TWO_ACTION:
                        resultCode = error.errorCode;
                        intent.putExtra(Action.ACTION_TYPE, error.action == Action.DEFAULT ? Action.CUSTOM : error.action);
                        break;
                    default:
                        Log.e(TAG, "onClick: ", new IllegalArgumentException("unknown ErrorType"));
                        // Reached for ErrorType.DEFAULT, which is logged and returned as 0 with no
                        // action extra.
                        resultCode = 0;
                        break;
                }
                break;

            default:
                intent.putExtra(Action.ACTION_TYPE, Action.CANCEL);
                resultCode = 0;
                break;

        }

        finishErrorActivity(resultCode, intent);
    }

    private void finishErrorActivity(int resultCode, Intent intent) {
        App.getLogger().d(TAG, "finishErrorActivity: " + resultCode);
        // intent is null on the back path, so the caller receives no data there.
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Each constant carries the view id of its panel; DEFAULT holds -1 instead of an id.
     */
    public enum ErrorType {

        DEFAULT (-1),

        //IDS
        NO_INTERNET_CONNECTION(R.id.error_internet_connection),
        NO_GSOP_CONNECTION(R.id.error_stb_connection),
        //CUSTOM
        CUSTOM_ERROR_ONE_ACTION(R.id.error_custom_one_action),
        CUSTOM_ERROR_TWO_ACTION(R.id.error_custom_two_action),

        ;

        public static final String ERROR_TYPE = "error_type";
        private final int type;

        ErrorType(int type) {
            this.type = type;
        }

        public int getValue() {
            return type;
        }
    }

    public enum Action {

        DEFAULT,
        ANOTHER_ERROR,
        RETRY,
        UPDATE,
        CUSTOM,
        GO_WITHOUT_AUTH,
        CANCEL,

        ;
        /**
         * Extra key under which onClick stores the chosen Action in the result intent.
         */
        public static final String ACTION_TYPE = "action_type";

    }

    /**
     * Parcelable description of the error to show. The Builder writes straight into its enclosing
     * Error, and build() returns that same instance, so setter calls made after build() still
     * change it.
     */
    public static class Error implements Parcelable {

        public static final String TITLE = "TITLE";
        public static final String DESCRIPTION = "DESCRIPTION";

        //required
        private ErrorType errorType = ErrorType.DEFAULT;
        private Action action = Action.DEFAULT;

        //not required
        private String title = TITLE;
        private String description = DESCRIPTION;
        private int errorCode = finishAutorisationActivityCode;

        private int idImage = finishAutorisationActivityCode;

        private String firstButtonName;
        private Action secondAction = Action.DEFAULT;

        private Error() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: title, description, action,
         * secondAction, errorType, errorCode, idImage, firstButtonName. Both methods must change
         * together. Enum names are restored with valueOf, and a null name keeps the field default.
         */
        private Error(Parcel in){
            title = in.readString();
            description = in.readString();
            String strActionName = in.readString();
            if(strActionName != null) action = Action.valueOf(strActionName);
            String actionSecondName = in.readString();
            if (actionSecondName != null) secondAction = Action.valueOf(actionSecondName);
            String op = in.readString();
            if(op != null) errorType = ErrorType.valueOf(op);
            errorCode = in.readInt();
            idImage = in.readInt();
            String buttonName = in.readString();
            if (buttonName != null)  firstButtonName = buttonName;
        }

        public static final Creator<Error> CREATOR = new Creator<Error>() {
            @Override
            public Error createFromParcel(Parcel in) {
                return new Error(in);
            }

            @Override
            public Error[] newArray(int size) {
                return new Error[size];
            }
        };

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors, so there are no special contents to flag.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(description);
            // A null enum is written as a null string, which the reading constructor turns back
            // into the field's default.
            dest.writeString(action != null ? action.toString() : null);
            dest.writeString(secondAction != null ? secondAction.toString() : null);
            dest.writeString(errorType != null ? errorType.toString() : null);
            dest.writeInt(errorCode);
            dest.writeInt(idImage);
            dest.writeString(firstButtonName);
        }

        public static Builder newBuilder() {
            // The Builder is an inner class, so it is bound to a fresh Error that it fills in
            // place.
            return new Error().new Builder();
        }

        public class Builder {
            /**
             * not required
             *
             * @param title for error
             * @return builder for error
             */
            public Builder setTitle(String title) {
                Error.this.title = title;
                return this;
            }

            /**
             * not required
             *
             * @param description for error
             * @return builder for error
             */
            public Builder setDescription(String description) {
                Error.this.description = description;
                return this;
            }

            /**
             * not required
             *
             * @param firstButtonName for button
             * @return builder for error
             */
            public Builder setFirstActionButtonName(String firstButtonName) {
                Error.this.firstButtonName = firstButtonName;
                return this;
            }

            /**
             * @param action    to be done on click
             * @param errorCode result code returned on click
             * @return builder for error
             */
            public Builder setAction(Action action, int errorCode) {
                Error.this.errorCode = errorCode;
                Error.this.action = action;
                return this;
            }

            /**
             * not required
             *
             * @param secondAction alternative action
             * @return builder for error
             */
            public Builder setSecondAction(Action secondAction) {
                Error.this.secondAction = secondAction;
                return this;
            }

            /**
             * required, set type of view
             *
             * @param errorType for view
             * @return builder for error
             */
            public Builder setErrorType(ErrorType errorType) {
                Error.this.errorType = errorType;
                return this;
            }

            /**
             * not required
             *
             * @param resId image ID for view
             * @return builder for error
             */
            public Builder setImage(int resId) {
                Error.this.idImage = resId;
                return this;
            }

            public Error build() {
                // Returns the Error this Builder has been writing to, not a copy.
                return Error.this;
            }
        }
    }
}
