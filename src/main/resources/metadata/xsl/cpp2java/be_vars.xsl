<?xml version="1.0"?>
<!-- be_vars.xsl: included by be_jusr.xsl, be_jacc.xsl and be_cc.xsl for the accessors of fields and variables. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <!-- the id of type id without its typedefs, const, volatile and array dimensions -->
  <xsl:template name="strip">
    <xsl:param name="id"/>
    <xsl:variable name="t" select="key('T', $id)"/>
    <xsl:choose>
      <xsl:when test="$t/array | $t/typedef | $t/const | $t/volatile">
        <xsl:call-template name="strip"><xsl:with-param name="id" select="$t/*/@typeRef"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$id"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- for each array dimension of type id (none when it is no array), pn its index: as form 'parm'
       ", int pn", 'arg' ", pn", 'index' "[pn]", 'decl' "[size]", 'size' ", size", else the bounds check of pn -->
  <xsl:template name="dims">
    <xsl:param name="id"/>
    <xsl:param name="form"/>
    <xsl:param name="n" select="1"/>
    <xsl:variable name="t" select="key('T', $id)"/>
    <xsl:for-each select="$t/array/dimension">
      <xsl:variable name="p" select="concat('p', $n + position() - 1)"/>
      <xsl:choose>
        <xsl:when test="$form = 'parm'"><xsl:value-of select="concat(', int ', $p)"/></xsl:when>
        <xsl:when test="$form = 'arg'"><xsl:value-of select="concat(', ', $p)"/></xsl:when>
        <xsl:when test="$form = 'index'"><xsl:value-of select="concat('[', $p, ']')"/></xsl:when>
        <xsl:when test="$form = 'decl'"><xsl:value-of select="concat('[', @upperBound - @lowerBound + 1, ']')"/></xsl:when>
        <xsl:when test="$form = 'size'"><xsl:value-of select="concat(', ', @upperBound - @lowerBound + 1)"/></xsl:when>
        <xsl:otherwise>
          <xsl:value-of select="concat('&#9;&#9;if (', $p, ' &lt; ', @lowerBound, ' || ', $p, ' &gt; ', @upperBound, ')&#10;&#9;&#9;&#9;throw new java.lang.ArrayIndexOutOfBoundsException();&#10;')"/>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:for-each>
    <xsl:if test="$t/array | $t/typedef | $t/const | $t/volatile">
      <xsl:call-template name="dims">
        <xsl:with-param name="id" select="$t/*/@typeRef"/>
        <xsl:with-param name="form" select="$form"/>
        <xsl:with-param name="n" select="$n + count($t/array/dimension)"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
