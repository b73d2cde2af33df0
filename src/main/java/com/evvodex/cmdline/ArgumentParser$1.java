package com.evvodex.cmdline;

/**
 * This empty type serves only as ArgumentParser$2's constructor parameter type.
 */
public class ArgumentParser$1 {
   
}
