package show;

/** A show of the content server's catalogue, as its card reads it. */
public interface ShowItem {

    String getTitle();

    String getDescription();

    String getDuration();

    String getName();

    String getImageUrl();

    Integer getEpisodeCount();

    String getSlug();

    Integer getSeasonCount();

    String getOriginalName();

    String getSubtitle();

    String getLogoUrl();

    boolean isAdult();

    Integer getRating();

    Integer getYear();
}
