/*
 * Exposes a Section's templates list under the name items, reading it on each access.
 */
package div

import markup.DivNode
import app.sidebar.Section

val Section.items: List<DivNode> get() = templates
