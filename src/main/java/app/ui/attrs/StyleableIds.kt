package app.ui.attrs

import androidx.leanback.R

/**
 * Attribute sets that the app's views read from their theme, each in the order of its attributes'
 * names, so an index names one attribute.
 */
object StyleableIds {
    /** leanback's guided step theme; 45 is guidedStepKeyline. */
    @JvmField
    val CustomGuidedRelativeLayoutAppRalnoRa = intArrayOf(
        R.attr.guidanceBreadcrumbStyle,
        R.attr.guidanceContainerStyle,
        R.attr.guidanceDescriptionStyle,
        R.attr.guidanceEntryAnimation,
        R.attr.guidanceIconStyle,
        R.attr.guidanceTitleStyle,
        R.attr.guidedActionCheckedAnimation,
        R.attr.guidedActionContentWidth,
        R.attr.guidedActionContentWidthNoIcon,
        R.attr.guidedActionContentWidthWeight,
        R.attr.guidedActionContentWidthWeightTwoPanels,
        R.attr.guidedActionDescriptionMinLines,
        R.attr.guidedActionDisabledChevronAlpha,
        R.attr.guidedActionEnabledChevronAlpha,
        R.attr.guidedActionItemCheckmarkStyle,
        R.attr.guidedActionItemChevronStyle,
        R.attr.guidedActionItemContainerStyle,
        R.attr.guidedActionItemContentStyle,
        R.attr.guidedActionItemDescriptionStyle,
        R.attr.guidedActionItemIconStyle,
        R.attr.guidedActionItemTitleStyle,
        R.attr.guidedActionPressedAnimation,
        R.attr.guidedActionTitleMaxLines,
        R.attr.guidedActionTitleMinLines,
        R.attr.guidedActionUncheckedAnimation,
        R.attr.guidedActionUnpressedAnimation,
        R.attr.guidedActionVerticalPadding,
        R.attr.guidedActionsBackground,
        R.attr.guidedActionsBackgroundDark,
        R.attr.guidedActionsContainerStyle,
        R.attr.guidedActionsElevation,
        R.attr.guidedActionsEntryAnimation,
        R.attr.guidedActionsListStyle,
        R.attr.guidedActionsSelectorDrawable,
        R.attr.guidedActionsSelectorHideAnimation,
        R.attr.guidedActionsSelectorShowAnimation,
        R.attr.guidedActionsSelectorStyle,
        R.attr.guidedButtonActionsListStyle,
        R.attr.guidedButtonActionsWidthWeight,
        R.attr.guidedStepBackground,
        R.attr.guidedStepEntryAnimation,
        R.attr.guidedStepExitAnimation,
        R.attr.guidedStepHeightWeight,
        R.attr.guidedStepImeAppearingAnimation,
        R.attr.guidedStepImeDisappearingAnimation,
        R.attr.guidedStepKeyline,
        R.attr.guidedStepReentryAnimation,
        R.attr.guidedStepReturnAnimation,
        R.attr.guidedStepTheme,
        R.attr.guidedStepThemeFlag,
        R.attr.guidedSubActionsListStyle
    )
}
