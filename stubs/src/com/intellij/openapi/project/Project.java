// Stand-in for the host's Project: the open project that PSI files belong to.
package com.intellij.openapi.project;

public interface Project {
}
