/*
 * A type for image preview pages that adds no members to IPreviewPageView.
 */
package com.bytedance.creativex.mediaimport.preview.internal

interface IPreviewImagePageView<DATA> : IPreviewPageView<DATA>
