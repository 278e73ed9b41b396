/*
 * Holds fixed application settings as static final fields, each assigned once in the static
 * initializer and read through instance getters on the single INSTANCE. The settings fall into
 * three groups: service endpoints and a port, page selectors and formats for phone and code entry,
 * and many boolean feature flags. There are no setters, so each value stays as the initializer
 * sets it. The fields are assigned in the initializer rather than in their declarations, so they
 * are not compile-time constants, and callers read them at run time instead of inlining them.
 */
package app.config2;

/**
 * Application configuration.
 */
public final class AppConfig {

    /**
     * These four flags (amber, azure, beige, bronze) are the only ones the initializer sets to
     * false; every other flag is set to true.
     */
    private static final boolean amberEnabled;
    private static final boolean azureEnabled;
    private static final boolean beigeEnabled;
    private static final boolean bronzeEnabled;
    /**
     * The private constructor leaves this as the only instance, and every getter reads static
     * state, so any reference gives the same values.
     */
    public static final AppConfig INSTANCE;
    /**
     * baseUrl and cmHost are full URLs with a scheme, while metricsHost and providenceHost are
     * bare host names, so only the latter two need a scheme added when a URL is formed from them.
     */
    private static final String baseUrl;
    private static final String metricsHost;
    private static final String providenceHost;
    /**
     * Set to 443, the standard HTTPS port, and kept apart from providenceHost, so callers join
     * host and port themselves.
     */
    private static final int providencePort;
    /**
     * Both selectors are CSS id selectors with a leading #, so they match elements by id.
     */
    private static final String currencySelector;
    private static final String priceSelector;
    private static final String cmHost;
    private static final String brand;
    /**
     * From here through rubyEnabled, every flag is set to true in the initializer.
     */
    private static final boolean cedarEnabled;
    private static final boolean cherryEnabled;
    private static final boolean cobaltEnabled;
    private static final boolean coralEnabled;
    private static final boolean crimsonEnabled;
    private static final boolean cyanEnabled;
    private static final boolean ebonyEnabled;
    private static final boolean emeraldEnabled;
    private static final boolean fuchsiaEnabled;
    private static final boolean garnetEnabled;
    private static final boolean gingerEnabled;
    private static final boolean goldEnabled;
    private static final boolean hazelEnabled;
    private static final boolean indigoEnabled;
    private static final boolean ivoryEnabled;
    private static final boolean jadeEnabled;
    private static final boolean khakiEnabled;
    private static final boolean lavenderEnabled;
    private static final boolean lemonEnabled;
    private static final boolean lilacEnabled;
    private static final boolean limeEnabled;
    private static final boolean magentaEnabled;
    private static final boolean maroonEnabled;
    private static final boolean mauveEnabled;
    private static final boolean mintEnabled;
    private static final boolean navyEnabled;
    private static final boolean ochreEnabled;
    private static final boolean oliveEnabled;
    private static final boolean onyxEnabled;
    private static final boolean orchidEnabled;
    private static final boolean pearlEnabled;
    private static final boolean plumEnabled;
    private static final boolean rubyEnabled;
    /**
     * Plain ints with no range check: the initializer sets pinLength to 9 and codeLength to 10.
     */
    private static final int pinLength;
    private static final int codeLength;
    /**
     * phoneMask has ten underscore placeholders grouped 3, 3, 2 and 2, separated by one space and
     * two hyphens, so a fully filled mask is 13 characters long; the prefix is stored separately
     * from the mask.
     */
    private static final String phonePrefix;
    private static final String phoneMask;
    private static final boolean saffronEnabled;
    private static final boolean salmonEnabled;
    /**
     * One comma-separated string holding two entries, avod and buy; the getter returns it unsplit,
     * so callers must split it on the comma themselves.
     */
    private static final String enabledServices;
    private static final boolean sapphireEnabled;
    private static final boolean scarletEnabled;
    private static final boolean silverEnabled;
    private static final boolean tealEnabled;
    private static final boolean violetEnabled;

    static {
        // The order of assignment here matters only for code that runs during class
        // initialization: a read that comes before a field's assignment sees the default false, 0
        // or null.
        amberEnabled = false;
        azureEnabled = false;
        beigeEnabled = false;
        bronzeEnabled = false;
        // INSTANCE is created before most fields are assigned. This works because the constructor
        // reads nothing; a constructor that read baseUrl or any later field would see null, false
        // or 0.
        INSTANCE = new AppConfig();
        baseUrl = "https://www.ya.ru";
        metricsHost = "metrics.skyline.example";
        providenceHost = "providence.test.devstudio.example";
        providencePort = 443;
        currencySelector = "#currency";
        priceSelector = "#price";
        cmHost = "https://cm.goodsvendor.example";
        brand = "skyline";
        cedarEnabled = true;
        cherryEnabled = true;
        cobaltEnabled = true;
        coralEnabled = true;
        crimsonEnabled = true;
        cyanEnabled = true;
        ebonyEnabled = true;
        emeraldEnabled = true;
        fuchsiaEnabled = true;
        garnetEnabled = true;
        gingerEnabled = true;
        goldEnabled = true;
        hazelEnabled = true;
        indigoEnabled = true;
        ivoryEnabled = true;
        jadeEnabled = true;
        khakiEnabled = true;
        lavenderEnabled = true;
        lemonEnabled = true;
        lilacEnabled = true;
        limeEnabled = true;
        magentaEnabled = true;
        maroonEnabled = true;
        mauveEnabled = true;
        mintEnabled = true;
        navyEnabled = true;
        ochreEnabled = true;
        oliveEnabled = true;
        onyxEnabled = true;
        orchidEnabled = true;
        pearlEnabled = true;
        plumEnabled = true;
        rubyEnabled = true;
        pinLength = 9;
        codeLength = 10;
        phonePrefix = "+7";
        phoneMask = "___ ___-__-__";
        saffronEnabled = true;
        salmonEnabled = true;
        enabledServices = "avod,buy";
        sapphireEnabled = true;
        scarletEnabled = true;
        silverEnabled = true;
        tealEnabled = true;
        violetEnabled = true;
    }

    /**
     * Private and empty, so INSTANCE is the only instance, and constructing it has no effect on
     * the static fields.
     */
    private AppConfig() {
    }

    /**
     * Each getter returns its static field unchanged; because they are instance methods, Java
     * callers reach them through INSTANCE.
     */
    public final String getProvidenceHost() {
        return providenceHost;
    }

    public final String getMetricsHost() {
        return metricsHost;
    }

    public final int getProvidencePort() {
        return providencePort;
    }

    public final boolean isCherryEnabled() {
        return cherryEnabled;
    }

    public final int getPinLength() {
        return pinLength;
    }

    public final boolean isRubyEnabled() {
        return rubyEnabled;
    }

    public final boolean isPlumEnabled() {
        return plumEnabled;
    }

    public final boolean isBeigeEnabled() {
        return beigeEnabled;
    }

    public final boolean isAzureEnabled() {
        return azureEnabled;
    }

    public final boolean isPearlEnabled() {
        return pearlEnabled;
    }

    public final String getPhonePrefix() {
        return phonePrefix;
    }

    public final String getPhoneMask() {
        return phoneMask;
    }

    public final int getCodeLength() {
        return codeLength;
    }

    public final boolean isSalmonEnabled() {
        return salmonEnabled;
    }

    public final boolean isOchreEnabled() {
        return ochreEnabled;
    }

    public final boolean isNavyEnabled() {
        return navyEnabled;
    }

    public final boolean isLilacEnabled() {
        return lilacEnabled;
    }

    public final boolean isIvoryEnabled() {
        return ivoryEnabled;
    }

    public final boolean isKhakiEnabled() {
        return khakiEnabled;
    }

    public final boolean isJadeEnabled() {
        return jadeEnabled;
    }

    public final boolean isHazelEnabled() {
        return hazelEnabled;
    }

    public final boolean isLavenderEnabled() {
        return lavenderEnabled;
    }

    public final boolean isLemonEnabled() {
        return lemonEnabled;
    }

    public final boolean isAmberEnabled() {
        return amberEnabled;
    }

    public final boolean isMagentaEnabled() {
        return magentaEnabled;
    }

    public final boolean isMaroonEnabled() {
        return maroonEnabled;
    }

    public final boolean isSaffronEnabled() {
        return saffronEnabled;
    }

    public final boolean isLimeEnabled() {
        return limeEnabled;
    }

    public final boolean isCedarEnabled() {
        return cedarEnabled;
    }

    public final boolean isMauveEnabled() {
        return mauveEnabled;
    }

    public final String getBrand() {
        return brand;
    }

    public final boolean isMintEnabled() {
        return mintEnabled;
    }

    public final String getCmHost() {
        return cmHost;
    }

    public final String getCurrencySelector() {
        return currencySelector;
    }

    public final boolean isSapphireEnabled() {
        return sapphireEnabled;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final boolean isTealEnabled() {
        return tealEnabled;
    }

    public final boolean isBronzeEnabled() {
        return bronzeEnabled;
    }

    public final boolean isCoralEnabled() {
        return coralEnabled;
    }

    public final boolean isVioletEnabled() {
        return violetEnabled;
    }

    public final boolean isGoldEnabled() {
        return goldEnabled;
    }

    public final boolean isEbonyEnabled() {
        return ebonyEnabled;
    }

    public final boolean isFuchsiaEnabled() {
        return fuchsiaEnabled;
    }

    public final boolean isGingerEnabled() {
        return gingerEnabled;
    }

    public final boolean isCrimsonEnabled() {
        return crimsonEnabled;
    }

    public final boolean isGarnetEnabled() {
        return garnetEnabled;
    }

    public final boolean isEmeraldEnabled() {
        return emeraldEnabled;
    }

    public final boolean isCyanEnabled() {
        return cyanEnabled;
    }

    public final boolean isOliveEnabled() {
        return oliveEnabled;
    }

    public final boolean isSilverEnabled() {
        return silverEnabled;
    }

    public final boolean isScarletEnabled() {
        return scarletEnabled;
    }

    public final String getEnabledServices() {
        return enabledServices;
    }

    public final String getPriceSelector() {
        return priceSelector;
    }

    public final boolean isOrchidEnabled() {
        return orchidEnabled;
    }

    public final boolean isOnyxEnabled() {
        return onyxEnabled;
    }
}
