// Stand-in for the media processor SDK's Gson bean com.bytedance.ies.mediaprocessors.delegates.Latlng (no
// registry serves it): the location a caller passes as the "latlng" JSON, kept field for field so that it is
// sent on as given.
package com.bytedance.ies.mediaprocessors.delegates

class Latlng : HashMap<String, Any?>()
