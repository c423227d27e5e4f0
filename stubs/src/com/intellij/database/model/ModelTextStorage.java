// Stand-in for the host's ModelTextStorage: where a model keeps the texts of its elements; here only handed to the model.
package com.intellij.database.model;

public final class ModelTextStorage {
}
