/*
 * Holds one consent entry as a mutable key, accepted flag, title and description.
 */
package nl.privanor.gdpr

data class ConsentItem(var key: String, var accepted: Boolean, var title: String, var description: String) {

    override fun toString(): String {
        // Overrides the generated format, adding spaces before each field.
        return "ConsentItem(" +
                "   key='$key', " +
                "   accepted=$accepted, " +
                "   title='$title', " +
                "   description='$description')"
    }
}
