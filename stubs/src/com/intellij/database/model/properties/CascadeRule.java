// Stand-in for the host's CascadeRule: what a foreign key does when its referenced row changes.
package com.intellij.database.model.properties;

public enum CascadeRule {
  no_action
}
