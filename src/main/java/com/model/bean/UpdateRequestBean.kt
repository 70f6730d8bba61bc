/*
 * Gson request and response shapes for the update check. VersionInfo is read from the JSON in
 * ConfigValueBean.configValue, and its fields are null when the JSON leaves them out.
 */
package com.model.bean

class UpdateRequestBean {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

class ConfigValueBean {
    /** A JSON string of VersionInfo. */
    var configValue: String? = null
    var status = 0
}

class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
