package app.parentalcontrol3;

import app.http2.ErrorResponse;

import app.time.Mapper;

import com.zenrorio.parentalcontrol.ParentalControlActionResult;

public interface ParentalControlAction extends Mapper {

    abstract class Defaults {

        public static ParentalControlActionResult.ErrorResult map(ParentalControlAction action, ErrorResponse input) {
            // Forwards to Mapper's default. The cast throws ClassCastException if the result is
            // not an ErrorResult.
            return (ParentalControlActionResult.ErrorResult) Mapper.MapperDefaults.map(action, input);
        }

    }

}
