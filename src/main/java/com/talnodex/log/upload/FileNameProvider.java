/*
 * Supplies the file name for each new zip chunk; zipLogs calls it once for every chunk it opens.
 */
package com.talnodex.log.upload;

interface FileNameProvider {
    String generateName();
}
