/*
 * Formats a duration in seconds as mm:ss, or h:mm:ss from one hour up; hours are not padded.
 */
package app.player.color

object TimeFormatter {

    fun formatDuration(duration: Long): String {
        if (duration <= 0) return "00:00"

        val seconds = duration % 60
        val minutes = (duration / 60) % 60
        // Example: 3725 splits into 1, 2 and 5, giving "1:02:05"; 0 or negative gives "00:00".
        val hours = (duration / 60) / 60

        val builder = StringBuilder()

        if (hours > 0) {
            builder.append(hours)
            builder.append(":")
        }

        if (minutes < 10) {
            builder.append("0")
        }
        builder.append(minutes)

        builder.append(":")

        if (seconds < 10) {
            builder.append("0")
        }
        builder.append(seconds)

        return builder.toString()
    }
}
