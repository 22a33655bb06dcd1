/*
 * Holds one server entry (host, port, tap, priority, status and group lists) and turns it into
 * config text by filling a stored template. buildConfig looks up the template through ItemStore by
 * configId and substitutes the placeholders. Group fields are comma-separated strings, checked by
 * exact token match, and equality and hashing cover all nine fields.
 */
package app.data

import app.storage.ItemStore
import java.io.Serializable

class Profile(
    var profileId: Long = 0L,
    var host: String = "1.1.1.1",
    var port: Long = 443L,
    var priority: Long = 0,
    var tap: String = "000",
    var configId: Long = 0L,
    var blockedGroup: String  = "",
    var groups: String = "",
    var status: Int = 1
): Serializable {
    companion object

    /**
     * The default profileId of 0 marks an entry with no assigned id.
     */
    fun isNew() = profileId == 0L
    fun isEnabled() = status == 0
    /**
     * Matches whole tokens, so with blockedGroup "2,13" plan type 1 is not blocked but 13 is.
     */
    fun isBlocked() = blockedGroup.split(",").contains(AppSettings.getPlanType().toString())
    fun isInGroup(groupId: Int) = groups.split(",").contains(groupId.toString())
    /**
     * Needs status exactly 1 as well as no blocked-group match.
     */
    fun isReady() = !isBlocked() && status == 1

    /**
     * Yields null when no stored item has this configId; otherwise every $IP$, $PORT$ and $TAP$ is
     * replaced, with the port in decimal.
     */
    fun buildConfig(): String? = ItemStore.findById(configId)?.config
        ?.replace("\$IP\$", host)
        ?.replace("\$PORT\$", port.toString())
        ?.replace("\$TAP\$", tap)

    fun summary() = "id=$profileId, pri=$priority"

    override fun toString(): String {
        return "Profile(id=$profileId, host=$host, port=$port, priority=$priority, tap=" +
                "$tap, configId=$configId, blockedGroup=$blockedGroup, groups=$groups, status=$status)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Profile) return false

        if (profileId != other.profileId) return false
        if (host != other.host) return false
        if (port != other.port) return false
        if (priority != other.priority) return false
        if (tap != other.tap) return false
        if (configId != other.configId) return false
        if (blockedGroup != other.blockedGroup) return false
        if (groups != other.groups) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal profiles always hash equally.
     */
    override fun hashCode(): Int {
        var result = profileId.hashCode()
        result = 31 * result + host.hashCode()
        result = 31 * result + port.hashCode()
        result = 31 * result + priority.hashCode()
        result = 31 * result + tap.hashCode()
        result = 31 * result + configId.hashCode()
        result = 31 * result + blockedGroup.hashCode()
        result = 31 * result + groups.hashCode()
        result = 31 * result + status
        return result
    }
}
