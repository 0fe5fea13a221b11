package com.lormedor.phenixemenu.Model;

/**
 * An item balance row of the "Report" answer; no field of it is read.
 */
public class MaterialDetails {
}
