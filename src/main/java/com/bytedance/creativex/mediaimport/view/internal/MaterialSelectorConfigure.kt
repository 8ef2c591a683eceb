/*
 * Holds mutable selector settings, defaulting to multi-select for all media, a default
 * multiple-select behavior, and ConfirmDirectly for single selection.
 */
package com.bytedance.creativex.mediaimport.view.internal

class MaterialSelectorConfigure(
    var multiSelectStrategy: MultiSelectStrategy = MultiSelectStrategy.ALL,
    var selectMultipleBehavior: SelectMultipleBehavior = SelectMultipleBehavior(),
    var singleSelectBehavior: SingleSelectBehavior = SingleSelectBehavior.ConfirmDirectly
)
