package com.caltanex.app.bean;

import java.io.Serializable;

public class Commission implements Serializable {
}
