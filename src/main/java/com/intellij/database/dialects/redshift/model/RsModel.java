package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

/**
 * A model of a Redshift cluster. RsImplModel.META creates it.
 */
public interface RsModel {
  @NotNull BasicMetaModel<RsModel> getMetaModel();

  /**
   * Entry point for walking the model down to its databases, groups and users.
   */
  @NotNull RsRoot getRoot();
}
