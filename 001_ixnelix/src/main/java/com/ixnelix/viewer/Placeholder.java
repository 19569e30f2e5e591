package com.ixnelix.viewer;

public class Placeholder {
}
