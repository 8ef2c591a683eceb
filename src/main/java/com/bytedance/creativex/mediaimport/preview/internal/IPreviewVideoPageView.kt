/*
 * A type for video preview pages that adds no members to IPreviewPageView.
 */
package com.bytedance.creativex.mediaimport.preview.internal

interface IPreviewVideoPageView<DATA> : IPreviewPageView<DATA>
