/*
 * Movie with common VOD metadata, adding description, name, year and getDuration2.
 */
package tvod;

import metadata.CommonVodMetadata;
import movie.Movie;

public interface ItemInfo extends Movie, CommonVodMetadata {
    String getDescription();

    String getName();

    Integer getYear();

    Integer getDuration2();
}
