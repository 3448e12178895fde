<?xml version="1.0"?>
<!-- be_make.xsl: writes NCT_BRIDGE_DIR/Makefile, which builds the connector from the generated Java
     and C++ sources (the files the Java generator writes for the exported module, namespaces and
     top-level classes) and leaves the OK marker when the build succeeds. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:redirect="http://xml.apache.org/xalan/redirect" extension-element-prefixes="redirect">
  <xsl:output method="text"/>
  <xsl:param name="JDK_DIR"/>
  <xsl:param name="NC_DIR"/>
  <xsl:param name="NCT_BRIDGE_DIR"/>
  <xsl:param name="PACKAGE"/>
  <xsl:param name="COMPONENT"/>
  <xsl:param name="NATIVE_DIR"/>
  <xsl:param name="NATIVE"/>
  <xsl:param name="ARCH"/>
  <xsl:param name="USER_CCFLAGS"/>
  <xsl:param name="USER_LDFLAGS"/>
  <xsl:param name="OS"/>

  <xsl:template match="/">
    <redirect:write file="{$NCT_BRIDGE_DIR}Makefile">
      <xsl:text># Makefile of the connector </xsl:text><xsl:value-of select="$COMPONENT"/>
      <xsl:text> for the native library </xsl:text><xsl:value-of select="$NATIVE"/>
      <xsl:text> (</xsl:text><xsl:value-of select="concat($OS, ' ', $ARCH)"/><xsl:text>)&#10;&#10;</xsl:text>
      <xsl:text>JDK_DIR = </xsl:text><xsl:value-of select="$JDK_DIR"/>
      <xsl:text>&#10;NC_DIR = </xsl:text><xsl:value-of select="$NC_DIR"/>
      <xsl:text>&#10;NATIVE_DIR = </xsl:text><xsl:value-of select="$NATIVE_DIR"/>
      <xsl:text>&#10;NATIVE = </xsl:text><xsl:value-of select="$NATIVE"/>
      <xsl:text>&#10;COMPONENT = </xsl:text><xsl:value-of select="$COMPONENT"/>
      <xsl:text>&#10;USER_CCFLAGS = </xsl:text><xsl:value-of select="$USER_CCFLAGS"/>
      <xsl:text>&#10;USER_LDFLAGS = </xsl:text><xsl:value-of select="$USER_LDFLAGS"/>
      <xsl:text>&#10;&#10;SRCS =</xsl:text>
      <xsl:for-each select="/assembly/module[1]">
        <xsl:call-template name="sources"><xsl:with-param name="dir"/></xsl:call-template>
      </xsl:for-each>
      <xsl:for-each select="//namespace[@export='true']">
        <xsl:call-template name="sources">
          <xsl:with-param name="dir"><xsl:call-template name="dir"/><xsl:value-of select="@aliasName"/>/</xsl:with-param>
        </xsl:call-template>
      </xsl:for-each>
      <xsl:for-each select="//typeDef[@export='true'][struct][not(parent::struct)]">
        <xsl:variable name="dir"><xsl:call-template name="dir"/></xsl:variable>
        <xsl:variable name="java" select="concat(' \&#10;&#9;', translate($PACKAGE, '.', '/'), '/', $dir, @aliasName)"/>
        <xsl:value-of select="concat($java, '.java', $java, 'Accessor.java')"/>
        <xsl:value-of select="concat(' \&#10;&#9;$(wildcard ', substring($java, 5), 'Array.java)')"/>
        <xsl:value-of select="concat(' \&#10;&#9;cplus/jni/', $dir, @aliasName, 'Container.cc')"/>
      </xsl:for-each>
      <xsl:text>
JAVA_SRCS = $(filter %.java,$(SRCS))
CC_SRCS = $(filter %.cc,$(SRCS))
LIB = lib$(COMPONENT).so
CLASSPATH = classes:$(NC_DIR)lib/*
CXXFLAGS = -fPIC -Icplus -I$(NC_DIR)include -I$(JDK_DIR)include $(addprefix -I,$(dir $(wildcard $(JDK_DIR)include/*/jni_md.h))) $(USER_CCFLAGS)
LDFLAGS = -shared -L$(NATIVE_DIR) -l$(NATIVE:lib%=%) -Wl,-rpath,$(NATIVE_DIR) $(USER_LDFLAGS)

all: OK

$(LIB): $(CC_SRCS)
	$(CXX) $(CXXFLAGS) -o $(LIB) $(CC_SRCS) $(LDFLAGS)

OK: $(JAVA_SRCS) $(LIB)
	mkdir -p classes
	$(JDK_DIR)bin/javac -d classes -classpath "$(CLASSPATH)" $(JAVA_SRCS)
	$(JDK_DIR)bin/javadoc -quiet -Xdoclint:none -d javadoc -classpath "$(CLASSPATH)" $(JAVA_SRCS)
	touch OK

clean:
	rm -rf classes javadoc $(LIB) OK

.PHONY: all clean
</xsl:text>
    </redirect:write>
  </xsl:template>

  <!-- the Java and C++ global sources of the module or of a namespace in directory dir -->
  <xsl:template name="sources">
    <xsl:param name="dir"/>
    <xsl:variable name="java" select="concat(' \&#10;&#9;', translate($PACKAGE, '.', '/'), '/', $dir, 'Global')"/>
    <xsl:value-of select="concat($java, '.java', $java, 'Accessor.java')"/>
    <xsl:value-of select="concat(' \&#10;&#9;cplus/jni/', $dir, 'GlobalContainer.cc')"/>
  </xsl:template>

  <!-- the directory of the enclosing namespaces, as "a/b/" -->
  <xsl:template name="dir">
    <xsl:for-each select="ancestor::namespace"><xsl:value-of select="@aliasName"/>/</xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
