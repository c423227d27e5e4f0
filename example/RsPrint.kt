// The start's view of a model: a fresh Redshift model, and each element printed with its kind, name and exported
// properties, its children nested below it.
import com.intellij.database.Dbms
import com.intellij.database.dialects.redshift.model.RsModel
import com.intellij.database.model.BaseModel
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.meta.BasicMetaModel

/** A new, empty Redshift model. As the host does, the dialect's model class is loaded and found by its Dbms. */
fun newRedshiftModel(): RsModel {
  // The class is loaded first so that forDbms can find the model. A null result throws at the !!.
  Class.forName("com.intellij.database.dialects.redshift.model.RsImplModel")
  return BasicMetaModel.forDbms(Dbms.REDSHIFT)!!.newModel() as RsModel
}

fun printElement(element: BasicElement, indent: String = "") {
  // Sorting keeps the property lines in name order.
  val properties = sortedMapOf<String, String>()
  element.exportProperties { name, value -> properties[name] = value }
  val name = (element as? BasicNamedElement)?.name.orEmpty()
  // trimEnd drops the trailing space for unnamed elements.
  println("$indent${element.kind.code()} $name".trimEnd())
  for ((key, value) in properties) println("$indent  $key: $value")
  (element as? BaseModel.BaseElement)?.children?.forEach { printElement(it, "$indent  ") }
}
