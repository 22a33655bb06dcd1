/*
 * Pairs a config id with the template text that Profile.buildConfig fills in, comparing by value.
 */
package app.data

import java.io.Serializable

class ProfileConfig (
    var configId: Long = 0L,
    var config: String = ""
): Serializable {
    override fun toString(): String {
        return "ProfileConfig(id=$configId, config=$config)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileConfig) return false

        if (configId != other.configId) return false
        if (config != other.config) return false

        return true
    }

    /**
     * Hashes the same two fields equals compares, keeping both consistent.
     */
    override fun hashCode(): Int {
        var result = configId.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }
}
