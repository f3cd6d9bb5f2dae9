/*
 * Resolves the app's language in two ways. getLocale maps the stored "language" preference to a
 * Locale, which applyLocale and wrapContext push into resources. The app-level is* checks and
 * getLanguageTag read back the locale of the application context captured at class load. The
 * system-level checks (isSystemChineseChina, isSystemPersian, isSystemArabic, getLanguageCode,
 * getLocaleString) use Locale.getDefault() instead, so they can disagree with the app-level checks
 * after the user picks a language.
 */
package com.valrevan.immediateposition.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;

import java.util.Locale;

public class DeviceUtils {

    /**
     * Read once when the class is first loaded. Every app-level is* check goes through this
     * context's resources rather than the caller's, and reflects whatever configuration those
     * resources currently hold.
     */
    private static Context appContext = PosApp.getAppContext();

    /**
     * On Android N and above the caller gets a new configuration context carrying the stored
     * locale. Below N the same context comes back unchanged, and only applyLocale changes the
     * language.
     */
    public static Context wrapContext(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? createLocaleContext(context)
                : context;
    }

    /**
     * Decides by country alone: en_CN yields "cn", while zh_TW yields "en".
     */
    public static String getLanguageCode() {
        String country = Locale.getDefault().getCountry();
        return !TextUtils.isEmpty(country) && TextUtils.equals(country, "CN") ? "cn" : "en";
    }

    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }

    /**
     * The first matching check wins, and some checks accept either the language or the country.
     * en_EG is tagged "ar" because isArabic accepts country EG, and en_VN is tagged "vi". A French
     * locale with country VN stays "fr" because isFrench is tested earlier. Chinese locales with
     * countries other than CN, HK and TW fall through to "en".
     */
    public static String getLanguageTag() {
        return isSimplifiedChinese() ? "zh_CN"
                : isHongKong() ? "zh_HK"
                : isTaiwan() ? "zh_TW"
                : isFrench() ? "fr"
                : isArabic() ? "ar"
                : isVietnamese() ? "vi"
                : isSpanish() ? "es"
                : isPersian() ? "fa"
                : isPortuguese() ? "pt"
                : isRussian() ? "ru"
                : isItalian() ? "it"
                : isIndonesian() ? "in"
                : isGerman() ? "de"
                : "en";
    }

    /**
     * Stored values 0 to 12 each pick a fixed locale; any other stored value falls back to the
     * system default locale.
     */
    public static Locale getLocale() {
        switch (SharedPrefs.getInt("language")) {
            case 0: return Locale.ENGLISH;
            case 1: return Locale.SIMPLIFIED_CHINESE;
            case 2: return Locale.TRADITIONAL_CHINESE;
            case 3: return new Locale("ar", "EG");
            case 4: return Locale.FRANCE;
            case 5: return new Locale("vi", "VN");
            case 6: return new Locale("es", "ES");
            case 7: return new Locale("ru", "RU");
            case 8: return Locale.GERMANY;
            case 9: return new Locale("fa", "IR");
            case 10: return new Locale("in", "ID");
            case 11: return Locale.ITALY;
            case 12: return new Locale("pt", "PT");
            default: return Locale.getDefault();
        }
    }

    /**
     * Requires both language zh and country CN from the system default locale.
     */
    public static boolean isSystemChineseChina() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        return TextUtils.equals(language, "zh") && TextUtils.equals(country, "CN");
    }

    public static boolean isGerman() {
        return TextUtils.equals(
                appContext.getResources().getConfiguration().locale.getLanguage(), "de");
    }

    public static boolean isChinese() {
        return isSimplifiedChinese() || isHongKong() || isTaiwan();
    }

    public static boolean isSystemPersian() {
        String language = Locale.getDefault().getLanguage();
        return TextUtils.equals(language, "fa");
    }

    public static boolean isPersian() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        return TextUtils.equals(language, "fa");
    }

    public static boolean isFrench() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        return TextUtils.equals(language, "fr");
    }

    public static boolean isEnglish() {
        return TextUtils.equals(appContext.getResources().getConfiguration().locale.getLanguage(), "en");
    }

    public static boolean isTraditionalChinese() {
        return isHongKong() || isTaiwan();
    }

    public static boolean isIndonesian() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        return TextUtils.equals(language, "in");
    }

    public static boolean isItalian() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        return TextUtils.equals(language, "it");
    }

    public static boolean isPortuguese() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        return TextUtils.equals(language, "pt");
    }

    /**
     * Either condition is enough, so a system locale such as en_EG also counts as Arabic.
     */
    public static boolean isSystemArabic() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        return TextUtils.equals(language, "ar") || TextUtils.equals(country, "EG");
    }

    public static boolean isArabic() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        String country = appContext.getResources().getConfiguration().locale.getCountry();
        return TextUtils.equals(language, "ar") || TextUtils.equals(country, "EG");
    }

    public static boolean isRussian() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        return TextUtils.equals(language, "ru");
    }

    /**
     * Language zh alone is not enough; the country must also be CN, so zh_SG fails every Chinese
     * check.
     */
    public static boolean isSimplifiedChinese() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        String country = appContext.getResources().getConfiguration().locale.getCountry();
        return TextUtils.equals(language, "zh") && TextUtils.equals(country, "CN");
    }

    public static boolean isJapanese() {
        return TextUtils.equals(appContext.getResources().getConfiguration().locale.getLanguage(), "ja");
    }

    public static boolean isSpanish() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        return TextUtils.equals(language, "es");
    }

    /**
     * Language vi or country VN; either one is enough.
     */
    public static boolean isVietnamese() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        String country = appContext.getResources().getConfiguration().locale.getCountry();
        return TextUtils.equals(language, "vi") || TextUtils.equals(country, "VN");
    }

    public static boolean isHongKong() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        String country = appContext.getResources().getConfiguration().locale.getCountry();
        return TextUtils.equals(language, "zh") && TextUtils.equals(country, "HK");
    }

    public static boolean isTaiwan() {
        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        String country = appContext.getResources().getConfiguration().locale.getCountry();
        return TextUtils.equals(language, "zh") && TextUtils.equals(country, "TW");
    }

    /**
     * Writes the stored locale into the application resources' Configuration and pushes it with
     * updateConfiguration. That changes resources for everything sharing that Resources object. It
     * is the only language path below Android N, where wrapContext returns the context unchanged.
     */
    public static void applyLocale(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocale();
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context) {
        Locale locale = getLocale();
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

    /** Whether the unread badge of the alarm list is moved sideways; no layout variant needs it here. */
    public static boolean isBadgeShiftedModel() {
        return false;
    }

    public static boolean isBadgeShiftedVariant() {
        return false;
    }

    /** Whether renewal notices put the device name before the time; the default order serves every language here. */
    public static boolean isNameFirstLayout() {
        return false;
    }

    public static boolean isAltNameFirstLayout() {
        return false;
    }

    /** Whether alarm rows resolve their address at once (preference "auto_load_address"), else on a tap. */
    public static boolean isAutoLoadAddress() {
        return SharedPrefs.getBoolean("auto_load_address");
    }

    /** Whether this build is one of the white-label editions that prefix status texts in the device list; this build is the plain one. */
    public static boolean isStandardEdition() {
        return false;
    }

    public static boolean isDomesticEdition() {
        return false;
    }

    public static boolean isPartnerEdition() {
        return false;
    }

    /** Whether the status list shows text labels without icons (white-label flavors); this build shows icons. */
    public static boolean isTextLabelFlavor() {
        return false;
    }

    public static boolean isPlainTextFlavor() {
        return false;
    }

    public static boolean isNoIconFlavor() {
        return false;
    }

    /** Whether the single-device operation bar uses one icon style for every button (a flavor); this build does not. */
    public static boolean isUniformIconStyle() {
        return false;
    }

    /** A tablet: smallest screen width of at least 600dp. */
    public static boolean isPadDevice() {
        return appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A large or extra-large screen layout. */
    public static boolean isLargeScreen() {
        int size = appContext.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Whether this build is a white-label (OEM / partner / custom) edition, which labels the account "account"; this build is the plain one. */
    public static boolean isOemBuild() {
        return false;
    }

    public static boolean isPartnerBuild() {
        return false;
    }

    public static boolean isCustomBuild() {
        return false;
    }

    /** The dealer header asks the same edition question under these names (enterprise / personal / sub-user editions). */
    public static boolean isEnterpriseUser() {
        return false;
    }

    public static boolean isPersonalUser() {
        return false;
    }

    public static boolean isSubUser() {
        return false;
    }

    /** Whether the bottom info card prefixes stop / offline durations with a status word (white-label flavors); this build shows the duration alone. */
    public static boolean requiresStatusLabel() {
        return false;
    }

    public static boolean prefersStatusLabel() {
        return false;
    }

    public static boolean expectsStatusLabel() {
        return false;
    }

    /** Baidu maps are the preferred default for simplified-Chinese users. */
    public static boolean isBaiduPreferred() {
        return isSimplifiedChinese();
    }

    /** The Baidu map SDK ships with the app. */
    public static boolean isBaiduAvailable() {
        return true;
    }

    /** Right-to-left languages put the count before the group name. */
    public static boolean isCountFirst() {
        return isArabic() || isPersian();
    }
}
