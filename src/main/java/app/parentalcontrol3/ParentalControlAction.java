/*
 * Maps an HTTP response body to a parental-control error result; Defaults gives a static entry
 * point that takes the mapper as an argument.
 */
package app.parentalcontrol3;

import okhttp3.ResponseBody;

import com.zenrorio.common.Mapper;

import com.zenrorio.parentalcontrol.ParentalControlActionResult;

public interface ParentalControlAction extends Mapper<ResponseBody, ParentalControlActionResult.ErrorResult> {

    abstract class Defaults {

        /**
         * The result and any exception come entirely from the action's implementation.
         */
        public static ParentalControlActionResult.ErrorResult map(ParentalControlAction action, ResponseBody input) {
            // Forwards to the mapper's own map.
            return action.map(input);
        }

    }

}
