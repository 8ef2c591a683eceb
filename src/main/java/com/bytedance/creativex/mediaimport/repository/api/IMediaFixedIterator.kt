/*
 * Specialises ICukaieRawDataFixedIterator for media, with Unit as its second type argument.
 */
package com.bytedance.creativex.mediaimport.repository.api

import com.ss.android.ugc.tools.repository.api.ICukaieRawDataFixedIterator

interface IMediaFixedIterator<DATA> : ICukaieRawDataFixedIterator<DATA, Unit>
