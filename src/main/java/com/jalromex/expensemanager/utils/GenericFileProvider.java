/*
 * Subclass of the library FileProvider with no added behavior, giving the app a provider class of
 * its own.
 */
package com.jalromex.expensemanager.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
